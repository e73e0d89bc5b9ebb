/*
 * Serializable holder for a code, a message and a list of name and price pairs.
 */
package cn.valratia.zhiboentity;

import java.io.Serializable;
import java.util.List;

public class DanmuMoneyOld implements Serializable
{
    public String code;
    public List<DanmuMoneyInfo> data;
    public String msg;

    public class DanmuMoneyInfo
    {
        public String gift_name;
        public String price;
    }
}

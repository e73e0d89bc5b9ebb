/*
 * Bound withdraw account reply: data.info carries the holder's name, Alipay number, ID card and
 * mobile, all as strings.
 */
package cn.valratia.zhiboentity;

/**
 * Reply of the bound withdraw account.
 */
public class TiUserInfo
{
    public Data data;

    public class Data
    {
        public Info info;
    }

    public class Info
    {
        public String user_name;
        public String alipay_num;
        public String idcard;
        public String user_mobile;
    }
}

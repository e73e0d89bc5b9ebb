package cn.valratia.zhiboentity;

import java.util.List;

/**
 * Danmu price reply; data holds the priced items, and an item read from the gift list fills
 * c_type, g_id, gift_name and price.
 */
public class DanmuMoney
{
    /**
     * The same class serves as the reply and as each item in data.
     */
    public List<DanmuMoney> data;
    public String c_type;
    public String g_id;
    public String gift_name;
    public String price;
}

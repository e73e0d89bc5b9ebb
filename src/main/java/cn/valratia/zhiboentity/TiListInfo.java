/*
 * Withdraw log reply: data.info lists entries with order id, times, amount, user id and status,
 * all kept as strings.
 */
package cn.valratia.zhiboentity;

import java.util.List;

/**
 * Reply of the withdraw log.
 */
public class TiListInfo
{
    public Result data;

    public class Result
    {
        public List<Item> info;

        public class Item
        {
            public String order_id;
            public String insert_time;
            public String money;
            public String time;
            public String user_id;
            public String status;
        }
    }
}

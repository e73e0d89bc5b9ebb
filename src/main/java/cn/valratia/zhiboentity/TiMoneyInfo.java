package cn.valratia.zhiboentity;

/**
 * Reply of the account balance and of the withdraw commit.
 */
public class TiMoneyInfo
{
    public Data data;

    public class Data
    {
        public Info info;
    }

    /**
     * Info sits beside Data, not inside it; Data.info holds one.
     */
    public class Info
    {
        public String myMoney;
        public String myMoneyIn;
        public String myMoneyOut;
        public String myVirtualMoney;
        public String myVirtualIn;
        public String myVirtualOut;
        public String state;
    }
}

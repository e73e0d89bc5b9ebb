package cn.valratia.zhiboentity;

/**
 * Reply of the phone registration.
 */
public class RegisterInfo
{
    public Data data;

    /**
     * Non-static inner class: a Data cannot exist without an enclosing RegisterInfo.
     */
    public class Data
    {
        public String token;
        public String user_id;
        public String mobile;
    }
}

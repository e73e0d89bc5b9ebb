package cn.valratia.zhiboentity;

/**
 * Answer of a login: the session token and the account's profile.
 */
public class ShowLoginInfo {

    public Data data;

    /**
     * Static nested, so Data and Info can be created without a ShowLoginInfo instance.
     */
    public static class Data {
        public String token;
        public Info info;
    }

    public static class Info {
        public String user_id;
        /** URL-encoded (UTF-8). */
        public String nick_nm;
        /** URL-encoded (UTF-8). */
        public String user_intro;
        public String photo_num;
        public String user_sex;
        public String phone_num;
        /** yyyy-MM-dd, optionally followed by HH:mm:ss. */
        public String user_birth;
        /** "1" when the account is bound to a phone. */
        public String state;
    }
}

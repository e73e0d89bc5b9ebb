package cn.valratia.zhiboentity;

/**
 * Reply of the avatar upload.
 */
public class TouImageInfo
{
    public String code;
    public Data data;

    public class Data
    {
        /**
         * The new photo number that goes into avatar file names with the user id.
         */
        public String photo_num;
    }
}

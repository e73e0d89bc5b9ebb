/*
 * Holder for a code, a message and a list of entries, each carrying names, links, position and
 * size fields.
 */
package cn.valratia.zhiboentity;

import java.util.List;

public class WebHuoDongInfo
{
    public List<HuoDongInfo> info;
    public String msg;
    public String code;

    public class HuoDongInfo
    {
        public String ID;
        public String active_name;
        public String logourl;
        public String pageurl;
        public String position;
        /**
         * The only int field in the entry, beside a long object_id; every other field is text.
         */
        public int active_range;
        public String x_axis;
        public String y_axis;
        public String width;
        public String height;
        public String disp_order;
        public String IsEnabled;
        public long object_id;
    }
}

/*
 * Serializable holder for a code, a message and a two-level list of entries, each with a name,
 * link, ordering and display fields.
 */
package cn.valratia.zhiboentity;

import java.io.Serializable;
import java.util.List;

public class RightListInfo implements Serializable
{
    public String code;
    public String msg;
    public List<DataResult> info;

    /**
     * Non-static inner class, so each instance is tied to an enclosing RightListInfo.
     */
    public class DataResult
    {
        public String RID;
        public String Parent_RID;
        public String bar_name;
        public String link_url;
        public String jump_type;
        public String open_type;
        /**
         * Kept as text, so sorting by it compares strings, not numbers, unless the caller converts
         * it.
         */
        public String disp_order;
        public String client_type;
        public String Adddate;
        public String Animation;
        public String show_url;
        public List<ChildDataResult> data;

        /**
         * Same fields as its parent entry except the nested list, so the tree stops at two levels.
         */
        public class ChildDataResult{
            public String RID;
            public String Parent_RID;
            public String bar_name;
            public String Animation;
            public String link_url;
            public String jump_type;
            public String open_type;
            public String disp_order;
            public String client_type;
            public String Adddate;
            public String show_url;
        }
    }
}

/*
 * Serializable holder for overall counters and a return code, with a list of per-stream entries
 * whose values are all kept as strings.
 */
package cn.valratia.zhiboentity;

import java.io.Serializable;
import java.util.List;

public class SuperUtilData implements Serializable
{
    public String bandwidthcount;
    public String histscount;
    public String retcode;
    public String rettime;

    public List<DataResult> dataValue;

    /**
     * Non-static inner class; each instance is tied to an enclosing SuperUtilData.
     */
    public class DataResult
    {
        public String acodec;
        public String delay;
        public String deployaddress;
        public String fps;
        public String hists;
        public String inaddress;
        public String inbandwidth;
        public String lfr;
        public String ofr;
        public String oribandwidth;
        public String resolution;
        public String streamname;
        public String vcodec;
    }
}

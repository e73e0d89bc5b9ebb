/*
 * Audience interaction message holding a sender ID, a receiver ID and a flower index. All three
 * are filled only through the setters.
 */
package cn.valratia.info;

/**
 * 观众互动
 */
public class InfoCheer extends InfoMsgBase{
    private long ai64From;
    private long ai64To;
    private int  alFlowerIndex;
    public InfoCheer() {
        super();
    }

    public long getAi64From() {
        return ai64From;
    }

    public void setAi64From(long ai64From) {
        this.ai64From = ai64From;
    }

    public long getAi64To() {
        return ai64To;
    }

    public void setAi64To(long ai64To) {
        this.ai64To = ai64To;
    }

    public int getAlFlowerIndex() {
        return alFlowerIndex;
    }

    public void setAlFlowerIndex(int alFlowerIndex) {
        this.alFlowerIndex = alFlowerIndex;
    }
}

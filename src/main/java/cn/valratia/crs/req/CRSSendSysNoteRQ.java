/*
 * Carries a system notice: a target code for who receives it, a type code for the content format,
 * the text, an explicit array of recipient ids and the sender uid. The constants name the target
 * values 0, 7 and 8 and the type values 0 to 3. The fields are plain ints, so any other int is
 * accepted as well.
 */
package cn.valratia.crs.req;

/**
 * 系统通知消息
 */
public class CRSSendSysNoteRQ {
    public static int CRS_MSG = 5693;
    public static final int ALL_IN_ROOM = 0;
    public static final int ONLY_ANCHOR =7;
    public static final int SOMEONE_OR_MORE=8;

    public static final int TYPE_GUIDING = 0 ;
    public static final int TYPE_GUIDING_UBB = 1;
    public static final int TYPE_PIAO = 2;
    public static final int TYPE_PIAO_UBB = 3;

    private int target;
    private int type;
    private String content;
    /**
     * The constructor, setter and getter store and return this array reference as is, so changes
     * the caller makes to the array later are visible through this object.
     */
    private long[] recipients;
    private long uid;//发送者的uid

    public CRSSendSysNoteRQ(){

    }

    public CRSSendSysNoteRQ(int target, int type, String content, long[] recipients, long uid) {
        this.target = target;
        this.type = type;
        this.content = content;
        this.recipients = recipients;
        this.uid = uid;
    }

    /**
     * Static accessor that reads the current value of the shared code, 5693.
     */
    public static int getCrsMsg() {
        return CRS_MSG;
    }

    public String getContent() {
        return content;
    }

    public long[] getRecipients() {
        return recipients;
    }

    public int getTarget() {
        return target;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRecipients(long[] recipients) {
        this.recipients = recipients;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}

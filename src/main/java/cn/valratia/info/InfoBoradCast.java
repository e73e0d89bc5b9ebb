/*
 * Serializable chat message made of the sender's user ID and the text content.
 */
package cn.valratia.info;

import java.io.Serializable;

/**
 * 聊天消息
 */
public class InfoBoradCast extends InfoMsgBase implements Serializable{
    private long ai64From;
    private String apszContent;

    public InfoBoradCast() {
        super();
    }

    /**
     * Does not call any setter, and the same two fields can be changed later through the setters.
     */
    public InfoBoradCast(long ai64From, String apszContent) {
        this.ai64From = ai64From;
        this.apszContent = apszContent;
    }


    public long getAi64From() {
        return ai64From;
    }

    public void setAi64From(long ai64From) {
        this.ai64From = ai64From;
    }


    public String getApszContent() {
        return apszContent;
    }

    public void setApszContent(String apszContent) {
        this.apszContent = apszContent;
    }

    @Override
    public String toString() {
        // Labels its output RoomChatMsg rather than with this class name.
        return "RoomChatMsg [ai64From=" + ai64From + ", apszContent="
                + apszContent + "]";
    }

}

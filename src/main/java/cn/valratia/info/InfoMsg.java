package cn.valratia.info;

import cn.valratia.zhiboentity.IdentityInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Chat message; byChatType is TYPE_CHAT_OPEN or TYPE_CHAT_PRIVATE, and ai64To matters only for
 * private messages.
 */
public class InfoMsg extends InfoMsgBase implements Serializable {


	public static final byte TYPE_CHAT_OPEN = 0; // 公有

	public static final byte TYPE_CHAT_PRIVATE = 2; // 私有

	private byte byChatType;

	private long ai64From; // 发送人id

	private long ai64To; // 私有的时候有效

	private String apszMood;

	private String apszContrl; // 表情

	private String apszContent; // 聊天内容(发送人说：)

	private String strNickName; // 昵称


	int nLevelRes = 0;	//等级

	int level = 0;		// 获取到相应的等级 icon_edu_1

	/**
	 * Template with %1 and %2 placeholders, to be replaced by the speaker and target names.
	 */
	public static final String VAR_MOOD = "%1对%2说：";

	/**
	 * nLevelRes, level and strNickName are not set here; they keep 0 and null until their setters
	 * run.
	 */
	public InfoMsg(byte byChatType, long ai64From, long ai64To,
			String apszMood, String apszContrl, String apszContent) {
		super();
		this.byChatType = byChatType;
		this.ai64From = ai64From;
		this.ai64To = ai64To;
		this.apszMood = apszMood;
		this.apszContrl = apszContrl;
		this.apszContent = apszContent;
	}

	public InfoMsg() {
	}

	public byte getByChatType() {
		return byChatType;
	}

	public void setByChatType(byte byChatType) {
		this.byChatType = byChatType;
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

	public String getApszMood() {
		return apszMood;
	}

	public void setApszMood(String apszMood) {
		this.apszMood = apszMood;
	}

	public String getApszContrl() {
		return apszContrl;
	}

	public void setApszContrl(String apszContrl) {
		this.apszContrl = apszContrl;
	}

	public String getApszContent() {
		return apszContent;
	}

	public void setApszContent(String apszContent) {
		this.apszContent = apszContent;
	}

	/**
	 * strNickName and the level fields are left out of this text.
	 */
	@Override
	public String toString() {
		return "InfoMsg [ai64From=" + ai64From + ", ai64To=" + ai64To
				+ ", apszContent=" + apszContent + ", apszContrl=" + apszContrl
				+ ", apszMood=" + apszMood + ", byChatType=" + byChatType
				+ "]";
	}

	public String getStrNickName() {
		return strNickName;
	}

	public void setStrNickName(String strNickName) {
		this.strNickName = strNickName;
	}

	public int getnLevelRes() {
		return nLevelRes;
	}

	public void setnLevelRes(int nLevelRes) {
		this.nLevelRes = nLevelRes;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Receiver's nickname, sender's base level, photo number and identities, as a big-gift banner
	 * shows them.
	 */
	private String strNickNameTo;

	private int baseLevel;

	private int photoId;

	private List<IdentityInfo> fidentity;

	public String getStrNickNameTo() {
		return strNickNameTo;
	}

	public int getBaseLevel() {
		return baseLevel;
	}

	public int getPhotoId() {
		return photoId;
	}

	public List<IdentityInfo> getFidentity() {
		return fidentity;
	}

	/**
	 * A chat line made from a broadcast of another room or of a family. The sender's photo
	 * number, nickname and levels go to the chat line; the anchor's name and levels and the vip
	 * value stay with the broadcast.
	 */
	public InfoMsg(byte byChatType, long ai64From, long ai64To, String apszMood, String apszContrl,
			String apszContent, short photoId, String strNickName, String anchorName,
			int anchorBaseLevel, int anchorLevel, int baseLevel, int level, int vipLevel) {
		this(byChatType, ai64From, ai64To, apszMood, apszContrl, apszContent);
		this.photoId = photoId;
		this.strNickName = strNickName;
		this.baseLevel = baseLevel;
		this.level = level;
	}

	/** Where a broadcast chat line came from, as the broadcast names it. */
	private int source;

	public void setSource(int source) {
		this.source = source;
	}

	/** Kind of chat line (1: a red packet sent in the room) and the data it carries. */
	private int type;

	private Object userData;

	public void setType(int type) {
		this.type = type;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}
}

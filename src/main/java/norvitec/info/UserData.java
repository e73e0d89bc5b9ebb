/*
 * Plain mutable record of one user's ID, nickname, photo index, state value, voice state and
 * grade; the only constructor sets nothing, so numbers start at 0 and the nickname at null until
 * the setters run.
 */
package norvitec.info;

public class UserData {
	
	public UserData(){
		
	}
	
	// 用户ID
	private long userId;

	//用户昵称
	private String nick;
	
	/**
	 * Stored as given, with no range check.
	 */
	private int photoIndex;
	
	// 用户属性状态
	private long state;
	
	//语音状态
	private short voiceState;
	
	//用户等级
	private short grade;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public int getPhotoIndex() {
		return photoIndex;
	}

	public void setPhotoIndex(int photoIndex) {
		this.photoIndex = photoIndex;
	}

	public long getState() {
		return state;
	}

	public void setState(long state) {
		this.state = state;
	}

	public short getVoiceState() {
		return voiceState;
	}

	public void setVoiceState(short voiceState) {
		this.voiceState = voiceState;
	}

	public short getGrade() {
		return grade;
	}

	public void setGrade(short grade) {
		this.grade = grade;
	}
	
}

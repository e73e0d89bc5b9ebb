/*
 * Base for system note messages, holding content, type and subtype. The fields are
 * package-private, so subclasses in this package such as CrsSystemNoteNew assign them directly.
 */
package cn.valratia.crs;

public abstract class CrsSystemNoteBase extends CRSBase {
	String content;
	int type;
	int subtype;
	
	public String getContent() {
		return content;
	}
	public int getSubtype() {
		return subtype;
	}
	public int getType() {
		return type;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setSubtype(int subType) {
		this.subtype = subType;
	}
	public void setType(int type) {
		this.type = type;
	}

}

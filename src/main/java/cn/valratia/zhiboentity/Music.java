/*
 * Serializable song record stored in the musicinfo table through xUtils database annotations. Each
 * field maps to a column of the same name, and the row id is inherited from EntityBase.
 */
package cn.valratia.zhiboentity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * Table and column names are what the xUtils database layer reads and writes, so renaming one here
 * no longer matches rows already stored under the old name.
 */
@Table(name = "musicinfo")
public class Music extends EntityBase implements Serializable{

	@Column(column = "songid")
	private int songid;
	@Column(column = "name")
	private String name;
	@Column(column = "artist")
	private String artist;
	
	
	@Column(column = "songurl")
	private String songurl;
	
	
	@Column(column = "musicurl")
	private String musicurl;
	
	@Column(column = "dat")
	private String dat;
	@Column(column = "typeCode")
	private int typeCode;
	/**
	 * isMusicDown and isLrcDown are stored as ints rather than booleans, so the values written
	 * here are the values kept in the table.
	 */
	@Column(column = "isMusicDown")
	private int isMusicDown;
	@Column(column = "isLrcDown")
	private int isLrcDown;
	public int getSongid() {
		return songid;
	}
	public void setSongid(int songid) {
		this.songid = songid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getArtist() {
		return artist;
	}
	public void setArtist(String artist) {
		this.artist = artist;
	}
	public String getSongurl() {
		return songurl;
	}
	public void setSongurl(String songurl) {
		this.songurl = songurl;
	}
	public String getMusicurl() {
		return musicurl;
	}
	public void setMusicurl(String musicurl) {
		this.musicurl = musicurl;
	}
	public String getDat() {
		return dat;
	}
	public void setDat(String dat) {
		this.dat = dat;
	}
	
	
	public int getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}
	public int getIsMusicDown() {
		return isMusicDown;
	}
	public void setIsMusicDown(int isMusicDown) {
		this.isMusicDown = isMusicDown;
	}
	public int getIsLrcDown() {
		return isLrcDown;
	}
	public void setIsLrcDown(int isLrcDown) {
		this.isLrcDown = isLrcDown;
	}
	/**
	 * Lists every mapped column value except the inherited _id.
	 */
	@Override
	public String toString() {
		return "Music [songid=" + songid + ", name=" + name + ", artist="
				+ artist + ", songurl=" + songurl + ", musicurl=" + musicurl
				+ ", dat=" + dat + ", typeCode=" + typeCode + ", isMusicDown="
				+ isMusicDown + ", isLrcDown=" + isLrcDown + "]";
	}
	
	
	
}

/*
 * Holds a broadcast, message 0x161D, whose text is the template gcontent filled with sender (fid,
 * fname), receiver (tid, tname), gift and point values. distype selects its kind for the is* tests
 * and getPriority. toAwardString builds the plain text and getTextSpan colors the substituted
 * values. Both go through place, which shares the sCanReplace field, so calls on one instance must
 * not overlap.
 */
package cn.valratia.crs;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import cn.valratia.zhiboentity.IdentityInfo;
import cn.valratia.zhiboentity.ManageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//超级弹幕，包含房间内的系统消息广播
public class CrsSuperDanmuBroadcast extends CRSBase {

	/**
	 * getPriority indexes this by distype: 0 gives 2, 1 gives 3, 2 gives 5, 3 gives 1 and 4 gives
	 * 4.
	 */
	static int[] priority = new int[] { 2, 3, 5, 1, 4 };

	// 0为系统消息跑马灯，1全局，2频道专属,3房间内无优先级弹幕

	public static final int TYPE_XITONG_UBB = 0;
	public static final int TYPE_ALLMSG = 1;
	public static final int TYPE_TRANSFERGATE = 2;
	public static final int TYPE_ROOMDAMU = 3;
	public static final int TYPE_AWRAD = 4;

	public static final int CRS_MSG = 0x161D;
	private long fid;
	private String fname;
	private long tid;
	private String tname;
	private int gid;
	private String gname;
	private int gcount;
	private long ppoint;
	private int scope;
	private String gcontent; // 带$占位符的内容模板
	private int fpnum;
	private int fpl1;
	private int fpl2;
	private int fhl1;
	private int fhl2;
	private List<IdentityInfo> fidentity;
	private int tpnum;
	private int tpl1;
	private int tpl2;
	private int thl1;
	private int thl2;
	private List<ManageInfo> manage;
	private int pcount;
	private int distype; // 发送范围 0 系统消息滚动 公告 1 全GVG通报 2 有效范围内 发送频道发送频道
							// 3 发送房间房间内

	private long aid;
	private String aname;
	private CrsSystemNoteBase note;

	public String getGcontent() {
		return gcontent;
	}

	public void setGcontent(String gcontent) {
		this.gcontent = gcontent;
	}

	public int getPcount() {
		return pcount;
	}

	public void setPcount(int pcount) {
		this.pcount = pcount;
	}

	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public long getAid() {
		return aid;
	}

	public void setAid(long aid) {
		this.aid = aid;
	}

	public String getAname() {
		return aname;
	}

	public void setAname(String aname) {
		this.aname = aname;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public int getGcount() {
		return gcount;
	}

	public void setGcount(int gcount) {
		this.gcount = gcount;
	}

	public long getFid() {
		return fid;
	}

	public void setFid(long fid) {
		this.fid = fid;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public long getPpoint() {
		return ppoint;
	}

	public void setPpoint(long ppoint) {
		this.ppoint = ppoint;
	}

	public int getScope() {
		return scope;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}

	public int getDistype() {
		return distype;
	}

	public void setDistype(int distype) {
		this.distype = distype;
	}

	/**
	 * Each of these tests compares distype with one TYPE_ constant; TYPE_XITONG_UBB has no test of
	 * its own.
	 */
	public boolean isTransferGate() {
		return distype == TYPE_TRANSFERGATE;
	}

	public boolean isAward() {
		return distype == TYPE_AWRAD;
	}

	public boolean isRoomDanmu() {
		return distype == TYPE_ROOMDAMU;
	}

	public boolean isAllMsg() {
		return distype == TYPE_ALLMSG;
	}

	public CrsSystemNoteBase getCrsSystemNote() {
		return note;
	}

	public void setCrsSystemNote(CrsSystemNoteBase note) {
		this.note = note;
	}

	/**
	 * For example, distype TYPE_ALLMSG (1) returns priority[1] = 3, and a negative distype returns
	 * 0.
	 */
	public int getPriority() {
		if (distype >= 0 && distype <= 5)
			return priority[distype];
		else
			return 0;
	}

	public int getFpnum() {
		return fpnum;
	}

	public void setFpnum(int fpnum) {
		this.fpnum = fpnum;
	}

	public int getFpl1() {
		return fpl1;
	}

	public void setFpl1(int fpl1) {
		this.fpl1 = fpl1;
	}

	public int getFpl2() {
		return fpl2;
	}

	public void setFpl2(int fpl2) {
		this.fpl2 = fpl2;
	}

	public int getFhl1() {
		return fhl1;
	}

	public void setFhl1(int fhl1) {
		this.fhl1 = fhl1;
	}

	public int getFhl2() {
		return fhl2;
	}

	public void setFhl2(int fhl2) {
		this.fhl2 = fhl2;
	}

	public List<IdentityInfo> getIdentity() {
		return fidentity;
	}

	public void setIdentity(List<IdentityInfo> identity) {
		this.fidentity = identity;
	}

	public List<ManageInfo> getManage() {
		return manage;
	}

	public void setManage(List<ManageInfo> manage) {
		this.manage = manage;
	}

	public int getTpnum() {
		return tpnum;
	}

	public void setTpnum(int tpnum) {
		this.tpnum = tpnum;
	}

	public int getTpl1() {
		return tpl1;
	}

	public void setTpl1(int tpl1) {
		this.tpl1 = tpl1;
	}

	public int getTpl2() {
		return tpl2;
	}

	public void setTpl2(int tpl2) {
		this.tpl2 = tpl2;
	}

	public int getThl1() {
		return thl1;
	}

	public void setThl1(int thl1) {
		this.thl1 = thl1;
	}

	public int getThl2() {
		return thl2;
	}

	public void setThl2(int thl2) {
		this.thl2 = thl2;
	}

	/**
	 * Substitutes for '$' in names, which place tries in this order.
	 */
	String sTmpReplace[] = new String[] { "~", "!", "@", "#", "%", "^", "&", "*", "(", ")", "-", "+" };
	/**
	 * place sets this and toAwardString reads it right after each call. Empty means no substitute
	 * was used.
	 */
	String sCanReplace = "";

	// 名字中的$先替换成模板里没有的字符，避免被当作占位符
	private String place(String s) {
		// Example: gcontent "$2 likes $3" has no '~', so sCanReplace becomes "~" and the name
		// "a$b" becomes "a~b". A template without '$' leaves the name unchanged and sCanReplace
		// empty.
		String ret = s;
		sCanReplace = "";
		if (gcontent.contains("$")) {
			for (String stmp : sTmpReplace) {
				if (!gcontent.contains(stmp)) {
					sCanReplace = stmp;
					break;
				}
			}
			// If every candidate appears in gcontent, sCanReplace stays empty and each '$' is
			// simply dropped from the name.
			ret = s.replace("$", sCanReplace);
		}
		return ret;
	}

	public String toAwardString() {
		String msg = this.gcontent;
		
		String strFname  = place(fname);
		String fnameCanReplace = new String(this.sCanReplace);
		
		String strTname  = place(tname);
		String tnameCanReplace = new String(this.sCanReplace);
		
		// The names have '$' replaced, so a name such as "x$3" is not filled again by the later
		// "$3" replacement. Example: "$2 gives $3 $7" with fname "Li", tname "Wu" and gname "rose"
		// yields "Li gives Wu rose". $4 becomes "0", and $5 and $a vanish.
		msg = msg.replace("$0", "" + fid).replace("$1","" + tid)
				.replace("$2","" + strFname).replace("$3","" + strTname)
				.replace("$4", "" + "0").replace("$5", "")
				.replace("$6", "" + gid).replace("$7", "" +gname)
				.replace("$8", "" +gcount).replace("$9","" +ppoint)
				.replace("$a", "").replace("$b","" +pcount)
				.replace("$c","" +ppoint);
		
		// The empty check matters because String.replace with an empty target would insert '$'
		// between every character.
		if (!fnameCanReplace.isEmpty())
			msg = msg.replace(fnameCanReplace, "$");

		if (!tnameCanReplace.isEmpty())
			msg = msg.replace(tnameCanReplace, "$");

		return msg;
	}

	/**
	 * Takes the placeholder positions from gcontent and the filled text from toAwardString. iColor
	 * and color serve only as the $4 and $5 entries of mMap.
	 */
	public SpannableStringBuilder getTextSpan(int iColor, String color) {
		List<Integer> vKeys = new ArrayList<Integer>();
		Map<Integer, Integer> vIndex = new HashMap<Integer, Integer>();
		for (int i = 0; i < gcontent.length(); i++) {
			char ch = gcontent.charAt(i);
			int t = 0x0;
			if (ch == '$') {
				// Every '$' must be followed by one hex digit. A trailing '$' or a non-hex key
				// throws here, outside the try block.
				char keyChar = gcontent.charAt(i + 1);
				String key = keyChar + "";
				t = Integer.parseInt(key, 16);
				// Each earlier key is subtracted once. Example: "$2 gives $3" stores 2→0 and
				// 3→9−1=8. A repeated key keeps only its last position.
				vIndex.put(t, i - vIndex.size());
				vKeys.add(t);
				i++;
			}
		}

		SpannableStringBuilder builder;
		Map<Integer, String> mMap = new HashMap<Integer, String>();

		mMap.put(0, fid + "");
		mMap.put(1, tid + "");
		mMap.put(2, fname);
		mMap.put(3, tname);
		mMap.put(4, new String("" + iColor));
		mMap.put(5, color);
		mMap.put(6, gid + "");
		mMap.put(7, gname);
		mMap.put(8, gcount + "");
		mMap.put(9, ppoint + "");
		mMap.put(10, "");

		mMap.put(11, pcount + "");
		mMap.put(12, ppoint + "");

		String ret = this.toAwardString();
		builder = new SpannableStringBuilder(ret);

		int idx = 0, idxOffset = 0;
		// Any exception here, such as a null value or a span past the end, stops the coloring, and
		// the builder comes back with the spans set so far.
		try {
			for (int i = 0; i < vKeys.size(); i++) {
				int k = vKeys.get(i);
				// idxOffset adds length−1 for each value already placed. With "Li" and "Wu", "$2"
				// colors 0..2, idxOffset becomes 1, and "$3" starts at 8+1=9 in "Li gives Wu".
				idx = vIndex.get(k) + idxOffset;

				String value = mMap.get(k);
				builder.setSpan(new ForegroundColorSpan(0xFFFF00FF), idx, idx + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				idxOffset += value.length() - 1;
			}
		} catch (Exception e) {

		}

		return builder;
	}

	@Override
	public int getMsg() {
		return CRS_MSG;
	}
	
	private Object ObjUserData;

	public Object getObjUserData() {
		return ObjUserData;
	}

	public void setObjUserData(Object objUserData) {
		ObjUserData = objUserData;
	}
}

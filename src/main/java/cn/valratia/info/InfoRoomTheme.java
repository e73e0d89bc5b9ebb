/*
 * One hall room-theme node with its tree position (father, root, level, node id), a hide flag, a
 * name and a picture URL.
 */
package cn.valratia.info;

/**
 * 大厅房间主题，按显示顺序排序
 */
public class InfoRoomTheme implements Comparable<InfoRoomTheme> {
	private int dispOrder;
	private int fatherId;
	private int ifHide;
	private int nodeLevel;
	private int nodeId;
	private String nodeName;
	private int rootId;
	private String picUrl;

	public InfoRoomTheme(int dispOrder, int fatherId, int ifHide, int nodeLevel, int nodeId, String nodeName, int rootId, String picUrl) {
		this.dispOrder = dispOrder;
		this.fatherId = fatherId;
		this.ifHide = ifHide;
		this.nodeLevel = nodeLevel;
		this.nodeId = nodeId;
		this.nodeName = nodeName;
		this.rootId = rootId;
		this.picUrl = picUrl;
	}

	public int getIfHide() {
		return ifHide;
	}

	/**
	 * Orders themes by dispOrder alone, so 2 sorts before 5. Integer.compare avoids the overflow
	 * that subtraction would hit. Equal dispOrder compares as 0, and Collections.sort then keeps
	 * those themes in their input order.
	 */
	@Override
	public int compareTo(InfoRoomTheme another) {
		return Integer.compare(dispOrder, another.dispOrder);
	}
}

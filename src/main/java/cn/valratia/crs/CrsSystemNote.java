package cn.valratia.crs;

/**
 * System note broadcast (message 5667); type 0 is shown as a scrolling banner.
 */
public class CrsSystemNote extends CrsSystemNoteBase {

	public static final int CRS_MSG = 5667;

	/**
	 * Returns CRS_MSG, so this note is matched to message 5667.
	 */
	@Override
	public int getMsg() {
		return CRS_MSG;
	}
}

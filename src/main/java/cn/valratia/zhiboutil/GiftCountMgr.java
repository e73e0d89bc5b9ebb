package cn.valratia.zhiboutil;

import java.util.HashMap;
import java.util.Map;

/**
 * Running totals of one gift from one sender to one receiver.
 */
public class GiftCountMgr {

	private final Map<String, Integer> totals = new HashMap<String, Integer>();

	/**
	 * Adds count to the total of this gift, sender and receiver (or starts it over at count when
	 * add is false) and returns the new total.
	 */
	public int a(int giftId, long userFrom, long userTo, int count, boolean add) {
		// For example, gift 5 from user 10 to user 20 uses the key "5_10_20".
		String key = giftId + "_" + userFrom + "_" + userTo;
		Integer total = totals.get(key);
		// The first add starts from count. With add false, the total restarts at count.
		int value = (add && total != null) ? total + count : count;
		totals.put(key, value);
		return value;
	}

	/** Forgets all totals. */
	public void a() {
		totals.clear();
	}
}

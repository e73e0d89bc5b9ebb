/*
 * Groups gifts under one category, with an id, name and type fixed at construction.
 */
package cn.valratia.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物分类
 */
public class InfoGiftType {
	private int category_id;
	private String category_name;
	private int category_type;
	/**
	 * Starts empty, and getGift_items returns this same list, so callers add gifts straight into
	 * it.
	 */
	private List<InfoGift> gift_items = new ArrayList<InfoGift>();

	public InfoGiftType(int category_id, String category_name, int category_type) {
		this.category_id = category_id;
		this.category_name = category_name;
		this.category_type = category_type;
	}

	public String getCategory_name() {
		return category_name;
	}

	public List<InfoGift> getGift_items() {
		return gift_items;
	}
}

/*
 * Holds one gift as listed in the gift catalogue. The constructor sets its id, name, image,
 * description, price, unit, two picture strings and a property code. pId and div come in later
 * through setters.
 */
package cn.valratia.info;

/**
 * 礼物信息
 */
public class InfoGift {
	private long gift_id;
	private String gift_name;
	private String gift_image;
	private String gift_desc;
	private int gift_price;
	private String gift_unit;
	private String ap_pic_md5;
	private String at_pic_md5;
	private int gift_property;
	/**
	 * Stays 0 until setpId is called, and div stays 0.0 until setDiv is called, because the
	 * constructor sets neither.
	 */
	private int pId;
	private double div;

	public InfoGift(long gift_id, String gift_name, String gift_image, String gift_desc, int gift_price, String gift_unit, String ap_pic_md5, String at_pic_md5, int gift_property) {
		this.gift_id = gift_id;
		this.gift_name = gift_name;
		this.gift_image = gift_image;
		this.gift_desc = gift_desc;
		this.gift_price = gift_price;
		this.gift_unit = gift_unit;
		this.ap_pic_md5 = ap_pic_md5;
		this.at_pic_md5 = at_pic_md5;
		this.gift_property = gift_property;
	}

	public void setpId(int pId) {
		this.pId = pId;
	}

	public void setDiv(double div) {
		this.div = div;
	}
}

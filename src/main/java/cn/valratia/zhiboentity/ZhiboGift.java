/*
 * Serializable model of one live-stream gift. It pairs the fields a gift arrives with (id, name,
 * image, description, price, unit, two md5 strings, a property code) with state the client sets
 * afterwards: a checked flag, a preset count tier and a plain number. Identity is gift_id alone,
 * through equals and hashCode, so any list or set treats two objects with the same id as one gift
 * even when every other field differs. The nested GiftCount enum fixes the preset counts, and the
 * static strings name a table and its two columns.
 */
package cn.valratia.zhiboentity;

import java.io.Serializable;

/**
 * 直播礼物信息
 */
public class ZhiboGift implements Serializable {

    /**
     * 数据库var
     */
    public static final String TABLE_NAME = "gift_used";

    /**
     * Column names of the TABLE_NAME table, kept beside it so code that reads or writes that table
     * shares one spelling.
     */
    public static final String VAR_GIFT_ID = "gift_id";
    public static final String VAR_GIFT_TIME = "gift_time";

    /**
     * 常用礼物ID
     */
    public static  final  int GIFT_OFTEN_ID=10000;
    /**
     * 判断礼物是否被选中
     */
    private boolean isChecked = false;
    /**
     * Starts at NONE, whose count is 0, so a new gift has no preset count chosen.
     */
    private GiftCount giftCountEnum = GiftCount.NONE;

    /**
     * Held apart from giftCountEnum; nothing in this class keeps the two in step, so code that
     * sets one must update the other itself.
     */
    private int giftNum=0;

    private int gift_id;
    private String gift_name;
    private String gift_image;
    private String gift_desc;
    private int gift_price;
    private String gift_unit;
    private String ap_pic_md5;
    private String at_pic_md5;
    private int gift_property;


    /**
     * Neither the full constructor nor any other code here sets div or pId, so they stay 0.0 and 0
     * until their setters run.
     */
    private double div;
    private int pId;

    /**
     * Banner settings of a big gift; null for an ordinary gift.
     */
    private BigGift bigGift;

    public ZhiboGift() {
    }

    /**
     * Sets only the nine gift fields. isChecked stays false, giftCountEnum stays NONE, giftNum,
     * div and pId stay zero, and bigGift stays null.
     */
    public ZhiboGift(int gift_id, String gift_name, String gift_image,
                     String gift_desc, int gift_price, String gift_unit,
                     String ap_pic_md5, String at_pic_md5, int gift_property) {
        super();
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

    /**
     * 判断礼物是否被选中
     */
    public boolean getIsChecked() {
        return isChecked;
    }

    /**
     * 设置礼物被选中
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public String toString() {
        // Prints every field except bigGift, so two gifts that differ only in their banner
        // settings print the same text.
        return "ZhiboGift [isChecked=" + isChecked + ", gift_id=" + gift_id
                + ", gift_name=" + gift_name + ", gift_image=" + gift_image
                + ", gift_desc=" + gift_desc + ", gift_price=" + gift_price
                + ", gift_unit=" + gift_unit + ", ap_pic_md5=" + ap_pic_md5
                + ", at_pic_md5=" + at_pic_md5 + ", gift_property="
                + gift_property + ", pId=" + pId +", div=" + div +", giftCountEnum=" + giftCountEnum
                        +",giftNum"+giftNum+ "]";
    }

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_image() {
        return gift_image;
    }

    public void setGift_image(String gift_image) {
        this.gift_image = gift_image;
    }

    public String getGift_desc() {
        return gift_desc;
    }

    public void setGift_desc(String gift_desc) {
        this.gift_desc = gift_desc;
    }

    public int getGift_price() {
        return gift_price;
    }

    public void setGift_price(int gift_price) {
        this.gift_price = gift_price;
    }

    public String getGift_unit() {
        return gift_unit;
    }

    public void setGift_unit(String gift_unit) {
        this.gift_unit = gift_unit;
    }

    public String getAp_pic_md5() {
        return ap_pic_md5;
    }

    public void setAp_pic_md5(String ap_pic_md5) {
        this.ap_pic_md5 = ap_pic_md5;
    }

    public String getAt_pic_md5() {
        return at_pic_md5;
    }

    public void setAt_pic_md5(String at_pic_md5) {
        this.at_pic_md5 = at_pic_md5;
    }

    public int getGift_property() {
        return gift_property;
    }

    public void setGift_property(int gift_property) {
        this.gift_property = gift_property;
    }

    public double getDiv() {
        return div;
    }

    public void setDiv(double div) {
        this.div = div;
    }

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    /**
     * Equality uses gift_id only, so two gifts with different names or prices but the same id are
     * equal. A null or non-ZhiboGift argument is never equal. hashCode also uses gift_id only, so
     * equal gifts land in the same hash bucket.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ZhiboGift)) {
            return false;
        }
        return (this.gift_id == ((ZhiboGift) o).gift_id);
    }

    @Override
    public int hashCode() {
        return gift_id;
    }

    public GiftCount getGiftCountEnum() {
        return giftCountEnum;
    }

    public void setGiftCountEnum(GiftCount giftCountEnum) {
        this.giftCountEnum = giftCountEnum;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public BigGift getBigGift() {
        return bigGift;
    }

    /**
     * Preset counts a gift can be sent in. Each constant stores its number, and toString returns
     * that number rather than the constant's name: NINETY_NINE prints as "99" and NONE as "0".
     * name() still returns the constant name.
     */
    public static enum GiftCount {
        NONE(0),
        ONE(1),
        NINE(9),
        NINETY_NINE(99),
        JIUBAI_JIUSHIJIU(999),
        JIUQIAN_JIUBAIJIUSHIJIU(9999);

        /**
         * Private with no getter. Outside the enum the count can only be read through toString,
         * for example Integer.parseInt(NINE.toString()) gives 9.
         */
        private int mCount;

        GiftCount(int _nCode) {
            mCount = _nCode;
        }

        @Override
        public String toString() {
            return String.valueOf(mCount);
        }
    }
}

/*
 * Anchor category with an ID, sort key, name, member count and the list of anchors in it. The
 * anchorclass_table constants give its table and column names. Two categories are equal when their
 * IDs match, and natural ordering is by ascending sort key.
 */
package cn.valratia.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播分类信息
 * 
 */
public class InfoAnchorClass implements Comparable  {
	private int mClassID;// 类别ID
	private int mSort;// 排序
	private String mClassName;// 类别名

	private int mClassNum;// 类别人数
	private List<InfoAnchor> listInfoAnchor;
	/**
	 * Uses -1 as the category ID, an empty name and a new empty list, so getInfoAnchor never
	 * returns null after this constructor.
	 */
	public InfoAnchorClass() {
		mClassID =-1;
		mClassName = "";
		listInfoAnchor =new ArrayList<>();
	}
	/**
	 * Stores the given list reference directly, so later changes to mList show up in this object.
	 */
	public InfoAnchorClass(int sort, int mClassID, String mClassName, int mClassNum, List<InfoAnchor> mList)
	{
		this.mSort=sort;
		this.mClassID = mClassID;
		this.mClassName = mClassName;
		this.mClassNum = mClassNum;
		this.listInfoAnchor =mList;
	}

	/**
	 * These constants are static but not final.
	 */
	public static String TABLE_NAME="anchorclass_table";
	public static String VAR_CLASS_ID="class_id";
	public static String VAR_CLASS_SORT="class_sort";
	public static String VAR_CLASS_NAME="class_name";
	public static String VAR_CLASS_NUM="class_num";

	@Override
	public String toString() {
		return "AnchorClassInfo [mClassID = " + mClassID + ", mClassName = " + mClassName
				+ ", mClassNum = " + mClassNum  +", mSort = "+ mSort + "]";
	}
	public int getmClassID() {
		return mClassID;
	}

	public void setmClassID(int mClassID) {
		this.mClassID = mClassID;
	}

	public String getmClassName() {
		return mClassName;
	}

	public void setmClassName(String mClassName) {
		this.mClassName = mClassName;
	}

	public int getmClassNum() {
		return mClassNum;
	}

	public void setmClassNum(int mClassNum) {
		this.mClassNum = mClassNum;
	}

	public int getSort() {
		return mSort;
	}

	public void setSort(int sort) {
		this.mSort = sort;
	}
	public List<InfoAnchor> getInfoAnchor() {
		return listInfoAnchor;
	}
	public void setInfoAnchor(List<InfoAnchor> listInfoAnchor) {
		this.listInfoAnchor = listInfoAnchor;
	}


	@Override
	public boolean equals(Object o) {
		// The argument must be a non-null InfoAnchorClass, or the cast or the call throws.
		InfoAnchorClass classInfo=(InfoAnchorClass) o;
		return this.getmClassID()==classInfo.getmClassID();
	}

	@Override
	public int compareTo(Object anchorClass) {
		InfoAnchorClass o = (InfoAnchorClass) anchorClass;
		// For sort values 2 and 5 the result is 2-5=-3, so this category goes first. The
		// subtraction is correct while the difference fits in an int.
		return this.getSort() -o.getSort();
	}
}

/*
 * Keeps BaseData entries in add order; getList hands out the backing list itself, so edits through
 * it change length.
 */
package com.zalveren.jsframework.data;

import java.util.ArrayList;
import java.util.List;

public class BaseDataList {
	private List<BaseData> list = new ArrayList<BaseData>();

	public void add(BaseData data) {
		list.add(data);
	}

	public int length() {
		return list.size();
	}

	public List<BaseData> getList() {
		return list;
	}
}

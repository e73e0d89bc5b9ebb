/*
 * Describes one named, typed value; autoLength sets its byte length from type (int 4, number 8,
 * short 2, byte 1, otherwise 0).
 */
package com.zalveren.jsframework.data;

public class BaseData {
	public String type;
	public String name;
	public String code = "utf-8";
	public String value;
	public int length = 0;

	public void autoLength() {
		if ("int".equals(type)) {
			length = 4;
		} else if ("number".equals(type)) {
			length = 8;
		} else if ("short".equals(type)) {
			length = 2;
		} else if ("byte".equals(type)) {
			length = 1;
		} else {
			length = 0;
		}
	}
}

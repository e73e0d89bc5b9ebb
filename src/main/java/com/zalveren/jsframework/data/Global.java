/*
 * Process-wide mutable user id, name, host and port, zero or empty until assigned.
 */
package com.zalveren.jsframework.data;

public class Global {
	public static int uid = 0;
	public static String uname = "";
	public static String host = "";
	public static int port = 0;
}

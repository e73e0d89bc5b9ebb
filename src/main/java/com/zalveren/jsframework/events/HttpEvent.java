/*
 * Event carrying the HttpData of a finished GET. Its clear releases that data before the base
 * clear unregisters the event.
 */
package com.zalveren.jsframework.events;

import net.HttpData;

public class HttpEvent extends Event {
    public static String HTTP_GET_DATA   = "HTTP_GET_DATA";
    public static String HTTP_GET_FAILD   = "HTTP_GET_FAILD";    
	public HttpEvent(Object source, String type,HttpData data) {
		super(source, type);
		httpData = data;
	}
	public HttpData httpData;
	public void clear(){
		httpData = null;
		super.clear();
	}
}

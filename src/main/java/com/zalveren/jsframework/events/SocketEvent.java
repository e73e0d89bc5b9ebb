/*
 * Event with no payload whose type names a socket connection change. The type names are static
 * fields that are not final.
 */
package com.zalveren.jsframework.events;

public class SocketEvent extends Event {
	
	public static String SOCKET_EDGEONCONNECT   = "SOCKET_EDGEONCONNECT";
	public static String SOCKET_ONCONNECT       = "SOCKET_ONCONNECT";
	public static String SOCKET_ONCLOSEBYSERVER = "SOCKET_ONCLOSEBYSERVER";
    public static String SOCKET_ONCLOSEBYERROR  = "SOCKET_ONCLOSEBYERROR";
    public static String SOCKET_ONCLOSEBYCLIENT = "SOCKET_ONCLOSEBYCLIENT";
	public SocketEvent(Object source, String type) {
		super(source, type);
	}
}

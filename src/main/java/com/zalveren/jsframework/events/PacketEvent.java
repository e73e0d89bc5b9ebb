/*
 * Event carrying a Packet. Its clear releases the packet before the base class unregisters the
 * event.
 */
package com.zalveren.jsframework.events;

import net.Packet;

public class PacketEvent extends Event {
     public static final String GET_SOCKET_PACKET  = "GET_SOCKET_PACKET"; 
     public static final String POST_SOCKET_PACKET = "POST_SOCKET_PACKET";
	public Packet packet;
	public PacketEvent(Object source, String type,Packet _packet) {
		super(source, type);
		this.packet = _packet;
	}
	public void clear(){
		packet = null;
		super.clear();
	}
}

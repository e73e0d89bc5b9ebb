/*
 * Two static PacketModel slots, current and chat, null until some code assigns them.
 */
package com.zalveren.jsframework.data;

public class PacketModelManager {
	public static PacketModel currentModel;
	public static PacketModel chatModel;
}

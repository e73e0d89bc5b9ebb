/*
 * Holds the head layout and one content layout per command number, each parsed into a
 * PacketFieldModel. Content layouts are stored under "command_" plus the number, so
 * getModelByCommand takes the command as text, matching what the head's getCommand returns.
 */
package com.zalveren.jsframework.data;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PacketModel {
	public PacketFieldModel headmodel;
	private HashMap<String,PacketFieldModel> commands;
	public final static String field_command = "command";
	public final static String field_content = "content";
	
	/**
	 * Each content entry needs an integer "command". An entry without "content" gets an empty
	 * layout, a repeated command replaces the earlier one, and a JSONException ends parsing
	 * silently.
	 */
	public PacketModel(JSONArray headdata,JSONArray contentdata){
		this.headmodel = new PacketFieldModel(headdata);
		commands = new HashMap<String,PacketFieldModel>();
		try {
			if (contentdata != null)
				for(int i=0;i<contentdata.length();i++){
					JSONObject obj = contentdata.getJSONObject(i);
					int     command = obj.getInt(PacketModel.field_command);
					PacketFieldModel content = null;
					if(obj.has(PacketModel.field_content)){
						content = new PacketFieldModel(obj.getJSONArray(PacketModel.field_content));
					}else{
						content = new PacketFieldModel(null);
					}
					
					content.command = command;
					commands.put("command_"+command, content);
				}
		} catch (JSONException e) {
		}

	}
	
	public PacketFieldModel getModelByCommand(String command){
		return commands.get("command_"+command);
	}
}

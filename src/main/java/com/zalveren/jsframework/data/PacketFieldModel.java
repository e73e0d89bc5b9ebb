/*
 * Describes one section of a binary packet as an ordered list of typed fields parsed from a JSON
 * array, and moves those fields into or out of a ByteArray in that order. The constructor adds up
 * the field widths into length, which Packet uses to size new packets and to find where the
 * content starts after the head. readData stores every decoded value back into its field as a
 * string, so getCommand, toJson and toHasnMap report the values from the most recent read. The
 * order of elements in the JSON array is the wire order.
 */
package com.zalveren.jsframework.data;

import java.util.HashMap;

import net.ByteArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PacketFieldModel {
	private BaseDataList datalist;
	public int          length = 0;
	public int          command = 0;
	/**
	 * Each element needs "type" and "content" (stored as the field name), while "code", "value"
	 * and "length" are optional and a missing length is left to autoLength. A JSONException stops
	 * parsing silently and keeps the fields read so far, and null data gives an empty list with
	 * length 0.
	 */
	public PacketFieldModel(JSONArray data) {
		this.datalist = new BaseDataList();
		try {
			if (data != null)
			for(int i=0;i<data.length();i++){
					JSONObject obj    = data.getJSONObject(i); 
					BaseData   bdata  = new BaseData();
					bdata.type        = obj.getString("type");
					bdata.name        = obj.getString("content"); 
					if(obj.has("code")){
					   bdata.code        = obj.getString("code");
					}
					if(obj.has("value")){
					   bdata.value        = obj.getString("value");
					}
					if(obj.has("length")){
					   bdata.length = obj.getInt("length");
					}else{
					   bdata.autoLength();
					}
					this.datalist.add(bdata);
					this.length+=bdata.length;
				}
		} catch (JSONException e) {
		}

	}
	
	
	/**
	 * Scans every field, so if several are named "command" the last one's value wins; with none it
	 * returns "".
	 */
	public String getCommand(){
		String result = "";
		for(int i=0;i<this.datalist.length();i++) { 
				BaseData bdata = (BaseData)this.datalist.getList().get(i);
				if(bdata.name.equals("command")){
					result = bdata.value.toString();
				}
		}
		return result;
	}
	
	/**
	 * Writes at the current position, in list order. Numeric types parse their value text, so
	 * value must hold a number that fits the type, and a field of any other type writes nothing.
	 */
	public void writeData(ByteArray data){
		for(int i=0;i<this.datalist.length();i++){
						BaseData bdata = (BaseData)this.datalist.getList().get(i);
						if(bdata.type.equals("int")){
							data.writeInt(Integer.parseInt(bdata.value));
						}else if(bdata.type.equals("number")){
							data.writeLong(Long.parseLong(bdata.value));
						}else if(bdata.type.equals("short")){
							data.writeShort(Short.parseShort(bdata.value));
						}else if(bdata.type.equals("byte")){
							data.writeByte(Byte.parseByte(bdata.value));
						}else if(bdata.type.equals("string")){							
							// string fields take a fixed width of bdata.length bytes
							int _temp = data.position()+bdata.length;
							data.writeString(bdata.value, bdata.code);
							// Seeking to the saved end keeps later fields at fixed offsets. For
							// example, "abc" in a 16-byte UTF-8 field writes 3 bytes and then
							// moves 13 further.
							data.position(_temp);
						}
		}
	}
	
	/**
	 * Mirrors writeData's order and widths, so it only lines up with data written from the same
	 * layout. Numbers are kept as decimal text.
	 */
	public void readData(ByteArray data){
		for(int i=0;i<this.datalist.length();i++){
						BaseData bdata = (BaseData)this.datalist.getList().get(i);
						if(bdata.type.equals("int")){
							bdata.value = data.readInt()+"";
						}else if(bdata.type.equals("number")){
							bdata.value = data.readLong()+"";
						}else if(bdata.type.equals("short")){
							bdata.value = data.readShort()+"";
						}else if(bdata.type.equals("byte")){
							bdata.value = data.readByte()+"";
						}else if(bdata.type.equals("string")){
							// A zero-width string takes every remaining byte, so it only works as
							// the last field.
							if(bdata.length==0){
								bdata.value = data.readString(data.available(),bdata.code);
							}else{
								bdata.value = data.readString(bdata.length,bdata.code);
							}
						}
		}
	}
	
	
	/**
	 * Keys are written bare and values are quoted. For example, fields command=12 and name=abc
	 * give {command:"12",name:"abc"}, and a null value becomes "null" in quotes.
	 */
	public String toJson(){
		String result = "{";
		for(int i=0;i<this.datalist.length();i++){
			   BaseData bdata = (BaseData)this.datalist.getList().get(i);
			   result+=bdata.name+":"+JSONObject.quote(String.valueOf(bdata.value));
			   if(i!=this.datalist.length()-1){
				   result+=",";
			   }
		}
		return result+"}";	
	}
	
	/**
	 * Keyed by field name, so duplicate names keep the last value.
	 */
	public HashMap<String,String> toHasnMap(){
		HashMap<String,String> map = new HashMap<String,String>();
		for(int i=0;i<this.datalist.length();i++){
			   BaseData bdata = (BaseData)this.datalist.getList().get(i);
			   map.put(bdata.name, bdata.value);
		}
		return map;	
	}
}

/*
 * ByteArray laid out as a 4-byte little-endian total length, then head fields, then content
 * fields, using the layouts in PacketModelManager. The model constructor builds an outgoing
 * packet. The read methods skip the length, decode the head, and use the head's command value to
 * pick the content layout. The content readers depend on the head having been read first, because
 * getCommand returns the value from the head's last read.
 */
package net;

import com.zalveren.jsframework.data.PacketFieldModel;
import com.zalveren.jsframework.data.PacketModelManager;

import java.util.HashMap;

public class Packet extends ByteArray {
	private int headlength;
	private int contentLength;
	/**
	 * For example, fields totalling 20 bytes give a 24-byte buffer with 24 at offset 0 and the
	 * fields written from offset 4.
	 */
	public Packet(PacketFieldModel model)
	{
		super(model.length+4);	
		this.packetLength(model.length+4);
		position(4);
		model.writeData(this);
	}
	
  public void packetLength(int value){
	  this.writeInt(0, value);
  }
  
  /**
   * Writes at an absolute index and then restores the position, so sequential writing continues
   * where it was.
   */
  public void writeInt(int index,int value){
	  int tempP = position();
	  position(index);
	  writeInt(value);
	  position(tempP);
  }

	public Packet(int packetLength) {
		super(packetLength);
	}
	
	public String readHead(){
		String result = "";
		if(PacketModelManager.currentModel!=null){
			this.position(4);
			PacketModelManager.currentModel.headmodel.readData(this);
			result = PacketModelManager.currentModel.headmodel.toJson();
		}
		return result;
	}
	
	/**
	 * Content starts after the prefix and the head, so a 12-byte head puts it at 16.
	 */
	public String readContent(){
		String result = "";
		if(PacketModelManager.currentModel!=null){
			position(4+PacketModelManager.currentModel.headmodel.length);
			PacketFieldModel packetModel =  PacketModelManager.currentModel.getModelByCommand(PacketModelManager.currentModel.headmodel.getCommand());
			if(packetModel!=null){
			   packetModel.readData(this);
			   result = packetModel.toJson();
			}
		}
		return result;
	}
	
	/**
	 * Same steps as readHead using the chat layout, with field values returned by name.
	 */
	public HashMap<String,String> readChatHead(){
		HashMap<String,String>  map = new HashMap<String,String>();
		if(PacketModelManager.chatModel!=null){
			this.position(4);
			PacketModelManager.chatModel.headmodel.readData(this);
			map = PacketModelManager.chatModel.headmodel.toHasnMap();
		}
		return map;
	}
	
	/**
	 * Same steps as readContent using the chat layout, so readChatHead must run first.
	 */
	public HashMap<String,String> readChatContent(){
		HashMap<String,String>  map = new HashMap<String,String>();
		if(PacketModelManager.chatModel!=null){
			position(4+PacketModelManager.chatModel.headmodel.length);
			PacketFieldModel packetModel =  PacketModelManager.chatModel.getModelByCommand(PacketModelManager.chatModel.headmodel.getCommand());
			if(packetModel!=null){
			   packetModel.readData(this);
			   map = packetModel.toHasnMap();
			}
		}
		return map;
	}
}

/*
 * Keeps listeners in lists keyed by event type string and, on dispatch, calls those for the
 * event's type in the order they were added. The map is created on the first add and dropped by
 * destroy, and a later add creates it again.
 */
package com.zalveren.jsframework.events;

import java.util.HashMap;
import java.util.Vector;

public class EventDispatcher implements ExEvent {
    private HashMap<String,Vector<ExEvent>> listeners;	
	/**
	 * The same listener can be added twice, and it is then called twice per dispatch.
	 */
	@Override
	public void addEventListener(String eventType,ExEvent exEvent) {
		if(listeners==null) listeners = new HashMap<String,Vector<ExEvent>>();
		if(listeners.get(eventType)!=null){
		   listeners.get(eventType).add(exEvent);
		}else{
		   Vector<ExEvent>    hashset = new Vector<ExEvent>();
		   hashset.add(exEvent);	
		   listeners.put(eventType, hashset);
		}
	}

	/**
	 * Removes only the first entry identical to exEvent, and drops the type's key once its list is
	 * empty.
	 */
	@Override
	public void removeEventListener(String eventType,ExEvent exEvent) {
		 if(listeners!=null && listeners.get(eventType)!=null){
				if((listeners!=null && listeners.get(eventType)!=null) && listeners.get(eventType).size()>0){
					for(int i=0;listeners!=null && i<listeners.get(eventType).size();i++){
					   if(listeners.get(eventType).get(i)==exEvent){
					      listeners.get(eventType).remove(i);
					      break;
					   }
				    }
			    }
				if((listeners!=null && listeners.get(eventType)!=null) && listeners.get(eventType).isEmpty()){
				   listeners.remove(eventType);
				}
		 }
	}

	@Override
	public void dispatchEvent(Event event) {
		if(listeners!=null){
			Vector<ExEvent> listD = listeners.get(event.type);
				if(listD!=null && listD.size()>0){
						for(int i=0;i<listD.size();i++){
							ExEvent current = listD.get(i);
							current.exEvent(event);	
							// If a listener removed itself during its callback, the next one has
							// shifted into slot i, so stepping back revisits that slot. For
							// example, with [A,B] where A removes itself, B moves to 0 and is
							// still called.
							if(i<listD.size() && listD.get(i)!=current) i--;
						}
				}
		} 
	}
	

	/**
	 * Listening to another dispatcher with this object does nothing.
	 */
	@Override
	public void exEvent(Event event) {
		
	}
	public void destroy(){
		if(listeners!=null){
			listeners.clear();
			listeners = null;
		}
	}

}

/*
 * Base event that registers each new instance with one shared background thread, which passes it
 * to RenderManager's delay renderer so its render is called repeatedly until it clears itself.
 * Registrations and removals go through two static queues, and the thread, started on first use,
 * moves one registration per pass. Removals are applied only on a pass where no registration was
 * waiting, and that pass then sleeps 100 ms.
 */
package com.zalveren.jsframework.events;

import java.util.EventObject;
import java.util.Vector;

import net.IRender;
import net.RenderManager;

public class Event extends EventObject implements IRender {
	private static final long serialVersionUID = 1L;
    public  static Thread     myThread;
    private static Vector<IRender> addrenderList = new Vector<IRender>();
    private static Vector<IRender> removerenderList = new Vector<IRender>();
    public  static String CHANGE   = "CHANGE";
    public  static String COMPLETE = "COMPLETE";
    public  static String IOERROR = "IOERROR";
	public String type;
	private int  id = 0;
	
	public static void addRender(IRender render){
		if(myThread==null)create();
		addrenderList.add(render);
	}
	public static void removeRender(IRender render){
		if(myThread==null)create();
		removerenderList.add(render);
	}
	
	/**
	 * The loop sleeps only on passes with no registration, so a burst of new events is drained
	 * back to back, and removals wait until the registration queue is empty. An interrupt ends the
	 * thread.
	 */
	private static void create(){
		myThread = new Thread(){
			public void run() {
				while(true){
					boolean flag = false;
					if(addrenderList.size()>0){
					  IRender render = addrenderList.remove(0);
					  if(render!=null) RenderManager.getDalayRender().addRender(render);
					  flag = true;
					}
					
					if(!flag){
						while(removerenderList.size()>0){
						  IRender render = removerenderList.remove(0);
						  if(render!=null)RenderManager.getDalayRender().removeRender(render);
						}	
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}
				}
			}
		};
		myThread.start();
	}
	
	public Event(Object source, String type) {
		super(source);
        this.type = type;
        addRender(this);
	}
	
	/**
	 * Drops the source and queues removal. Subclasses override it to release their payload first.
	 */
	public void clear(){
		source = null;
		removeRender(this);
	}
	
    /**
     * For example, a class named "a.b.HttpEvent" gives "HttpEvent".
     */
    public String getClassName(){
    	String clazzName = this.getClass().getName();
    	return clazzName.substring(clazzName.lastIndexOf(".")+1, clazzName.length());
    }
    
    /**
     * Unregisters without clearing, so the source and payload stay available.
     */
    public void removeAutoClear(){
    	removeRender(this);	
    }
    
	/**
	 * Counts render calls, and from the sixth call on (id 6 > 5) each call clears the event until
	 * the removal takes effect.
	 */
	@Override
	public void render() {
		id++;
		if(id>5)clear();
	}

}

/*
 * Event carrying a state string and a URL along with one of the type names declared here.
 * Listeners are matched on these names by string equality in EventDispatcher.
 */
package com.zalveren.jsframework.events;

public class Html5WebEvent extends Event {
	public static final String  WEB_LOAD_COMPLETE = "WEB_LOAD_COMPLETE";
    public static final String  WEB_LOAD_ERROR    = "WEB_LOAD_ERROR";
    public static final String  WEB_GAME_START    = "WEB_GAME_START";
    public static final String  HPLANTFORM_EXIT    = "HPLANTFORM_EXIT";
    public static final String  WEB_PAGE_CHANGE   = "WEB_PAGE_CHANGE";
    public static final String  WEB_Orientation   = "WEB_ORIENTATION";
    public static final String  LOGIN_FAILD       = "LOGIN_FAILD";
    
	public Html5WebEvent(Object source, String type, String _state,String _url) {
		super(source, type);
		state = _state;
		url = _url;
	}

	public String state;
	public String url;
	
}

/*
 * Listener registry contract: add or remove an ExEvent per event type, dispatch an Event, and
 * handle one in exEvent.
 */
package com.zalveren.jsframework.events;

public interface ExEvent {
	void addEventListener(String eventType, ExEvent exEvent);

	void removeEventListener(String eventType, ExEvent exEvent);

	void dispatchEvent(Event event);

	void exEvent(Event event);
}

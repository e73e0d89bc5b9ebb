/*
 * Callback for periodic work, called repeatedly by whichever render loop the object is added to.
 */
package net;

public interface IRender {
	void render();
}

/* Stand-in for the Umeng push SDK's tag manager (not served by any registry): with no network there is no server to tag the device on, so adding tags does nothing. */
package com.umeng.message;

public class TagManager {

    public void add(String... tags) {
    }
}

/* Stand-in for the Baidu location SDK's BDLocationListener (not served by any registry): receives each locating outcome from LocationClient. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

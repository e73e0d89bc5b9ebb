/* Stand-in for the Baidu location SDK's LocationClient (not served by any registry): hands on to the phone's own location service. start() reports one attempt to each registered listener on the main thread: when Android's LocationManager has a last known position (network, else GPS), type 161 with the city (locality) that Android's Geocoder gives for it (no city when the phone has no geocoder or it finds no address); type 62 only when the phone has no position (none known, or location not permitted). */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final int TYPE_FAILED = 62;
    private static final int TYPE_NETWORK = 161;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private boolean started;

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = locate();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        location.setLocType(TYPE_FAILED);
        Location position = null;
        try {
            position = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (position == null) {
                position = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (SecurityException e) {
            // location not permitted: the phone gives no position
        }
        if (position == null) {
            return location;
        }
        // Set even when the position came from GPS; the Baidu SDK reports a GPS fix as type 61.
        location.setLocType(TYPE_NETWORK);
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = geocoder.getFromLocation(position.getLatitude(), position.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    location.setCity(addresses.get(0).getLocality());
                }
            } catch (IOException e) {
                // the geocoder could not be reached: a position without a city
            }
        }
        return location;
    }
}

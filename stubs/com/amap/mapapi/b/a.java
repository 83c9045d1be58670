/*
 * Stand-in for the old AMap location SDK's location manager proxy, other SDK version (obfuscated
 * as com.amap.mapapi.b.a), a closed SDK that no registry serves. It answers from Android's
 * LocationManager: the best provider for a Criteria, updates to a listener, removal, release.
 */
package com.amap.mapapi.b;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class a {

    private LocationManager manager;

    private a(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** getInstance */
    public static a a(Context context) {
        return new a(context);
    }

    /** getBestProvider: the best enabled provider, or null when none is. */
    public String a(Criteria criteria) {
        return manager == null ? null : manager.getBestProvider(criteria, true);
    }

    /** requestLocationUpdates; updates arrive on the main thread. */
    public void a(String provider, long minTime, float minDistance, LocationListener listener) {
        if (manager != null) {
            manager.requestLocationUpdates(provider, minTime, minDistance, listener,
                    Looper.getMainLooper());
        }
    }

    /** removeUpdates */
    public void a(LocationListener listener) {
        if (manager != null) {
            manager.removeUpdates(listener);
        }
    }

    /** destroy: the proxy answers nothing afterwards. */
    public void b() {
        manager = null;
    }
}

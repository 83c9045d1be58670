/*
 * Stand-in for the old AMap location SDK's location manager proxy (obfuscated as
 * com.amap.mapapi.a.a_2), a closed SDK that no registry serves. It answers from Android's
 * LocationManager: the best provider for a Criteria, updates to a listener, removal, release.
 */
package com.amap.mapapi.a;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class a_2 {

    private LocationManager manager;

    private a_2(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** getInstance */
    public static a_2 a(Activity activity) {
        return new a_2(activity);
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

/*
 * Stand-in for the old AMap SDK's geocoder (obfuscated as com.amap.mapapi.a.a), a closed SDK that
 * no registry serves. It answers from Android's Geocoder.
 */
package com.amap.mapapi.a;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

public class a {

    private final Geocoder geocoder;

    public a(Context context) {
        geocoder = new Geocoder(context);
    }

    /** getFromLocation: the addresses known at a latitude and longitude (at most 5). */
    public List<Address> a(double latitude, double longitude) throws IOException {
        return geocoder.getFromLocation(latitude, longitude, 5);
    }
}

/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), a closed SDK that no registry
 * serves. It shares nothing: it records what the app gives it. Hands out one service per
 * descriptor.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class UMServiceFactory {

    private static final Map<String, UMSocialService> services =
            new HashMap<String, UMSocialService>();

    private UMServiceFactory() {
    }

    public static synchronized UMSocialService getUMSocialService(String descriptor,
            RequestType type) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor);
            services.put(descriptor, service);
        }
        return service;
    }

    public static UMWXHandler getUMWXHandler(Context context) {
        return new UMWXHandler(context);
    }
}

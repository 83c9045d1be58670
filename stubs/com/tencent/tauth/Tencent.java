/*
 * Stand-in for the QQ open SDK's entry class (com.tencent.tauth.Tencent), a closed SDK that no
 * registry serves. It signs nobody in: it keeps the app id and context it was created with.
 */
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public String getAppId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }
}

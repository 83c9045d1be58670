/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), a closed SDK that no registry
 * serves. The app calls it under readable names (IWXAPI, WXAPIFactory, WXMediaMessage,
 * WXWebpageObject) and under obfuscated ones (n, e, f, b, j) of the same SDK: this is one set of
 * classes under the names called. Nothing reaches WeChat: requests are recorded, and whether the
 * WeChat app is installed is answered from the package manager.
 * The factory under its obfuscated name (WXAPIFactory).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class n {

    private n() {
    }

    public static e a(Context context, String appId) {
        return new LocalWXApi(context, appId);
    }

    public static e a(Context context, String appId, boolean checkSignature) {
        return new LocalWXApi(context, appId);
    }
}

/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), a closed SDK that no registry
 * serves. The app calls it under readable names (IWXAPI, WXAPIFactory, WXMediaMessage,
 * WXWebpageObject) and under obfuscated ones (n, e, f, b, j) of the same SDK: this is one set of
 * classes under the names called. Nothing reaches WeChat: requests are recorded, and whether the
 * WeChat app is installed is answered from the package manager.
 * The factory under its readable name; n is the same factory under its obfuscated name.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalWXApi(context, appId);
    }
}

/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), a closed SDK that no registry
 * serves. The app calls it under readable names (IWXAPI, WXAPIFactory, WXMediaMessage,
 * WXWebpageObject) and under obfuscated ones (n, e, f, b, j) of the same SDK: this is one set of
 * classes under the names called. Nothing reaches WeChat: requests are recorded, and whether the
 * WeChat app is installed is answered from the package manager.
 * The API object (readable name); e is the same type under its obfuscated name.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    /** registerApp: remembers the app id; true. */
    boolean a(String appId);

    /** handleIntent: hands a response carried by the intent to the handler. */
    boolean a(Intent intent, f handler);

    /** sendReq: records the request; true when the app is registered and WeChat is installed. */
    boolean a(j req);

    boolean isWXAppInstalled();

    /** openWXApp: starts WeChat when it is installed. */
    boolean c();
}

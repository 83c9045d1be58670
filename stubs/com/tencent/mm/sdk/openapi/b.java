/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), a closed SDK that no registry
 * serves. The app calls it under readable names (IWXAPI, WXAPIFactory, WXMediaMessage,
 * WXWebpageObject) and under obfuscated ones (n, e, f, b, j) of the same SDK: this is one set of
 * classes under the names called. Nothing reaches WeChat: requests are recorded, and whether the
 * WeChat app is installed is answered from the package manager.
 * A response (obfuscated name); a is the error code (0 success, -2 cancelled, -4 denied).
 */
package com.tencent.mm.sdk.openapi;

public class b {

    /** Intent extra that carries a response's error code to IWXAPI.a(Intent, f). */
    public static final String EXTRA_ERR_CODE = "wxapi_resp_err_code";

    public int a;
}

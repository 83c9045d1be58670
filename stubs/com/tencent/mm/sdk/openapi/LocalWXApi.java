/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), a closed SDK that no registry
 * serves. The app calls it under readable names (IWXAPI, WXAPIFactory, WXMediaMessage,
 * WXWebpageObject) and under obfuscated ones (n, e, f, b, j) of the same SDK: this is one set of
 * classes under the names called. Nothing reaches WeChat: requests are recorded, and whether the
 * WeChat app is installed is answered from the package manager.
 * The one API object behind both names.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LocalWXApi implements e {

    /** The WeChat app's package (as the app's own code names it). */
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** Every request handed to sendReq, oldest first. */
    static final List<j> sentRequests = Collections.synchronizedList(new ArrayList<j>());

    private final Context context;
    private String registeredAppId;

    LocalWXApi(Context context, String appId) {
        this.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    @Override
    public boolean a(String appId) {
        registeredAppId = appId;
        return true;
    }

    @Override
    public boolean a(Intent intent, f handler) {
        if (intent == null || handler == null || !intent.hasExtra(b.EXTRA_ERR_CODE)) {
            return false;
        }
        b resp = new b();
        resp.a = intent.getIntExtra(b.EXTRA_ERR_CODE, 0);
        handler.a(resp);
        return true;
    }

    @Override
    public boolean a(j req) {
        sentRequests.add(req);
        return registeredAppId != null && isWXAppInstalled();
    }

    @Override
    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    @Override
    public boolean c() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (launch == null) {
            return false;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
        return true;
    }
}

/*
 * Posts a fixed parameter object through client c_2. The constructor stores the shared cookie into
 * those parameters under Cookie only once, so a cookie changed later is not sent by the same
 * sender.
 */
package net.cyrabex.android.engine.core;

import com.lidroid.xutils.c_2;
import com.lidroid.xutils.d.f;

import net.cyrabex.android.base.BaseApplication;

public final class HttpSender {

    private c_2 client;
    private f params;

    public HttpSender(f params) {
        this.client = new c_2((byte) 0);
        this.params = params;

        params.a("Cookie", BaseApplication.instance.cookie);
    }

    public final void post(String url, com.lidroid.xutils.d.a.d<String> callback) {

        client.a(com.lidroid.xutils.d.b.d.POST, url, params, callback);
    }
}

/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, obfuscated names), a library that no registry
 * serves. RequestCallBack: what a request reports, on the main thread.
 */
package com.lidroid.xutils.d.a;

import com.lidroid.xutils.c.b;
import com.lidroid.xutils.d.h;

public abstract class d<T> {

    /** onLoading: the size of the body being sent. */
    public void a(long total, boolean isUploading) {
    }

    /** onStart */
    public void b() {
    }

    /** onSuccess: a 2xx answer. */
    public abstract void a(h<T> responseInfo);

    /** onFailure: no answer, or an answer that is not 2xx. */
    public abstract void a(b error, String message);
}

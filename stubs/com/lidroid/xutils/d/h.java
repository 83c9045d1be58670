/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, obfuscated names), a library that no registry
 * serves. ResponseInfo: a is the result, d the HTTP status code, a() the headers.
 */
package com.lidroid.xutils.d;

import org.apache.http.Header;

public class h<T> {

    public final T a;
    public final int d;
    private final Header[] headers;

    public h(T result, int statusCode, Header[] headers) {
        this.a = result;
        this.d = statusCode;
        this.headers = headers;
    }

    /** getAllHeaders */
    public Header[] a() {
        return headers;
    }
}

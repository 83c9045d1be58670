/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, obfuscated names), a library that no registry
 * serves. HttpException: a failed request, with the HTTP status code when there was one.
 */
package com.lidroid.xutils.c;

public class b extends Exception {

    private final int code;

    public b(Throwable cause) {
        super(cause);
        this.code = 0;
    }

    public b(int code, String message) {
        super(message);
        this.code = code;
    }

    /** The HTTP status code, 0 when the request did not get an answer. */
    public int getExceptionCode() {
        return code;
    }
}

/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, obfuscated names), a library that no registry
 * serves. HttpRequest.HttpMethod: the HTTP method of a request.
 */
package com.lidroid.xutils.d.b;

public enum d {
    POST
}

/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, obfuscated names), a library that no registry
 * serves. RequestParams: headers, text body parameters and files of a request.
 */
package com.lidroid.xutils.d;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class f {

    final List<String[]> headers = new ArrayList<String[]>();
    final List<String[]> bodyParams = new ArrayList<String[]>();
    final Map<String, File> files = new LinkedHashMap<String, File>();

    /** addHeader */
    public void a(String name, String value) {
        headers.add(new String[] { name, value });
    }

    /** addBodyParameter */
    public void b(String name, String value) {
        bodyParams.add(new String[] { name, value });
    }

    /** addBodyParameter with a file: the body is then sent as multipart/form-data. */
    public void a(String name, File file) {
        files.put(name, file);
    }

    public List<String[]> getHeaders() {
        return headers;
    }

    public List<String[]> getBodyParams() {
        return bodyParams;
    }

    public Map<String, File> getFiles() {
        return files;
    }
}

/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, obfuscated names), a library that no registry
 * serves. BitmapUtils: shows an image from a local path or a URL in a view, handing the work to
 * the served Android-Query loader.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;

import java.io.File;

public class a_2 {

    private final AQuery aq;

    public a_2(Context context) {
        aq = new AQuery(context);
    }

    /** clearCache: drops the images kept in memory. */
    public void a() {
        BitmapAjaxCallback.clearCache();
    }

    /** display: a URL is fetched, anything else is read as a file path. */
    public void a(View view, String uri) {
        if (uri == null) {
            return;
        }
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            aq.id(view).image(uri);
        } else {
            aq.id(view).image(new File(uri), 0);
        }
    }
}

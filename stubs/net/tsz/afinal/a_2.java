/*
 * Stand-in for the afinal library's image loader FinalBitmap (net.tsz.afinal, obfuscated as
 * a_2), a library that no registry serves. It hands the loading to the served Android-Query
 * loader.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.androidquery.AQuery;

public class a_2 {

    /** The format asked for the disk cache (kept; Android-Query stores what it downloads). */
    static Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private final AQuery aq;

    private a_2(Context context) {
        aq = new AQuery(context);
    }

    /** create */
    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /** configCompressFormat */
    public static void a(Bitmap.CompressFormat format) {
        compressFormat = format;
    }

    /** A set-up call of the obfuscated library whose meaning the caller does not show: no-op. */
    public void b() {
    }

    /** A set-up call of the obfuscated library whose meaning the caller does not show: no-op. */
    public void a() {
    }

    /** display: loads the image at the URL into the view. */
    public void a(View view, String url) {
        aq.id(view).image(url);
    }
}

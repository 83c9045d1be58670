/*
 * Builds a web-page share from parameters a subclass supplies and sends it through the api object
 * set up in the constructor. share fetches the map from getShareParams, reads it by the five key
 * fields, decodes an image resource into thumbnail bytes and wraps all of it in a request. It
 * returns false on any exception or on a false answer from api.a. The two scenes differ only in
 * the thumbnail key they read and the value stored in c_3.
 */
package net.cyrabex.android.function.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.j;
import com.tencent.mm.sdk.openapi.n;

import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.util.Utils;

public abstract class ShareProvider {
    public final String webpageUrlKey = "webpageUrl";

    public final String titleKey = "title";

    public final String descriptionKey = "description";

    public final String thumbIdKey = "thumbId";

    public final String thumbCornerIdKey = "thumbCornerId";

    private e api;

    private Context context;

    public ShareProvider(Context context) {
        this.context = context;
        // The same id string goes both to n.a and to the api's a call, so change both together.
        this.api = n.a(this.context, "YOUR_WECHAT_APP_ID", true);
        this.api.a("YOUR_WECHAT_APP_ID");
    }

    /**
     * The id is the prefix followed by the current time in milliseconds: prefix "webpage" at time
     * 1234 gives "webpage1234". Two requests made in the same millisecond get the same id.
     */
    private static String buildId(String prefix) {
        return prefix + System.currentTimeMillis();
    }

    // scene 1 shares to a chat, scene 2 to the timeline
    public final boolean share(int scene) {
        // This cast sits outside the try blocks, so getShareParams must return a HashMap, or share
        // throws ClassCastException instead of returning false.
        HashMap<String, Object> params = (HashMap<String, Object>) getShareParams();

        switch (scene) {
            case 1:
                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = (String) params.get(webpageUrlKey);
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = (String) params.get(titleKey);
                    msg.description = (String) params.get(descriptionKey);
                    // A missing or non-Integer thumbId entry throws on the cast or on unboxing and
                    // lands in the catch, so share returns false.
                    Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
                            (Integer) params.get(thumbIdKey));
                    msg.thumbData = Utils.bitmapToPngBytes(thumb);
                    j req = new j();
                    req.a = buildId("webpage");
                    req.b = msg;
                    req.c_3 = 0;
                    if (!this.api.a(req)) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
                break;
            case 2:
                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = (String) params.get(webpageUrlKey);
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = (String) params.get(titleKey);
                    msg.description = (String) params.get(descriptionKey);
                    // The timeline scene reads thumbCornerId instead of thumbId, and a missing
                    // entry fails in the same way.
                    Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
                            (Integer) params.get(thumbCornerIdKey));
                    msg.thumbData = Utils.bitmapToPngBytes(thumb);
                    j req = new j();
                    req.a = buildId("webpage");
                    req.b = msg;
                    req.c_3 = 1;
                    if (!this.api.a(req)) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
                break;
        }
        return true;
    }

    public abstract Map<String, Object> getShareParams();
}

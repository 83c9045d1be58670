/*
 * Downloads the signature receipt image for the trade in the background and reports through two
 * activity flags. receiptChecked is set only after an HTTP 200 response has been decoded into
 * activity.bitmap, and receiptAllowed is set at the end whatever happened.
 */
package net.cyrabex.android.activity;

import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>Title: TradeDetailSignImageThread </p>
 *
 * <p>Description:获取电子小票图片 </p>
 *
 */
final class TradeDetailSignImageThread extends Thread {

    private TradeDetailActivity activity;

    TradeDetailSignImageThread(TradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HttpURLConnection httpURLConnection = null;
        try {
            // Every dash is removed from activity.date, so only its other characters go into the
            // path, followed by activity.sysSn and .jpg.
            String urlString = "http://img.payments.example/sign/" + activity.date.replace("-", "") + "/" + activity.sysSn + ".jpg";
            URL url = new URL(urlString);
            httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            if (httpURLConnection.getResponseCode() == 200) {

                InputStream inputStream = httpURLConnection.getInputStream();
                try {
                    activity.bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                }

                // Set even when decodeStream returns null, in which case TradeDetailHandler leaves
                // the image view unchanged.
                activity.receiptChecked = true;

            }
        } catch (Exception e) {
            Log.w("TradeDetailSignImageThread", "Receipt image download failed", e);
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        // TradeDetailWaitRunnable polls this flag to stop waiting.
        activity.receiptAllowed = true;
    }
}

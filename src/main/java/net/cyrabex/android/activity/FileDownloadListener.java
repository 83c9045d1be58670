/*
 * Download hook for a web view that ignores the user agent, content disposition, MIME type and
 * length. It passes only the URL to an ACTION_VIEW intent started from the stored activity.
 */
package net.cyrabex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页中点击下载时，交给系统浏览器打开下载地址
 */
public final class FileDownloadListener implements DownloadListener {
    final Activity activity;

    public FileDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

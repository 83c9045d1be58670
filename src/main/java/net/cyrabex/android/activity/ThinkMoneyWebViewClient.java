/*
 * Keeps ThinkMoneyActivity's progress indicator in step with page loading and keeps link
 * navigation inside the activity's WebView. The progress bar is found through the WebView's tag:
 * it is shown when a page starts and hidden when the page finishes or fails.
 */
package net.cyrabex.android.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * <p>Title: ThinkMoneyWebViewClient </p>
 *
 * <p>Description: 自定义浏览器客户端</p>
 *
 */
final class ThinkMoneyWebViewClient extends WebViewClient {

    private ThinkMoneyActivity activity;

    ThinkMoneyWebViewClient(ThinkMoneyActivity activity) {
        this.activity = activity;
    }

    /*
     * 页面完成
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        // The tag is used only when its class is exactly ProgressBar, so a null tag, another
        // object or a ProgressBar subclass is left alone.
        Object object = activity.webView.getTag();
        if (null != object && object.getClass() == ProgressBar.class) {
            ((ProgressBar) object).setVisibility(View.INVISIBLE);
        }
    }

    /*
     * 页面请求错误
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
        Object object = activity.webView.getTag();
        if (null != object && object.getClass() == ProgressBar.class) {
            ((ProgressBar) object).setVisibility(View.INVISIBLE);
        }
    }

    /*
     * 正在加载页面
     */
    @Override
    public final void onPageStarted(WebView view, String url,
                                    Bitmap favicon) {
        Object object = activity.webView.getTag();
        if (null != object && object.getClass() == ProgressBar.class) {
            ((ProgressBar) object).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView the load is handled here, so every link opens in this
        // same WebView instead of going to another app.
        activity.webView.loadUrl(url);
        return true;
    }
}

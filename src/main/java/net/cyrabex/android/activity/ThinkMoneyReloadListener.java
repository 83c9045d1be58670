/*
 * Reloads the page shown in ThinkMoneyActivity's WebView on each click; ThinkMoneyWebViewClient
 * shows the progress bar again while it loads.
 */
package net.cyrabex.android.activity;

import android.view.View;

/**
 * <p>Title: ThinkMoneyReloadListener </p>
 *
 * <p>Description: 刷新按钮监听</p>
 *
 */
final class ThinkMoneyReloadListener implements View.OnClickListener {

    private ThinkMoneyActivity activity;

    ThinkMoneyReloadListener(ThinkMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.webView.reload();
    }
}

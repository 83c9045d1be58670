/*
 * Moves ThinkMoneyActivity's WebView forward one entry in its history on each click, redoing a
 * step taken back with ThinkMoneyBackListener.
 */
package net.cyrabex.android.activity;

import android.view.View;

/**
 * <p>Title: ThinkMoneyForwardListener </p>
 *
 * <p>Description: 前进按钮监听</p>
 *
 */
final class ThinkMoneyForwardListener implements View.OnClickListener {

    private ThinkMoneyActivity activity;

    ThinkMoneyForwardListener(ThinkMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.webView.goForward();
    }
}

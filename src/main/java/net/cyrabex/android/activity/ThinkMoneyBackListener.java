/*
 * Steps ThinkMoneyActivity's WebView back one entry in its history on each click; goBack does
 * nothing when there is no earlier page.
 */
package net.cyrabex.android.activity;

import android.view.View;

/**
 * <p>Title: ThinkMoneyBackListener </p>
 *
 * <p>Description: 后退按钮监听</p>
 *
 */
final class ThinkMoneyBackListener implements View.OnClickListener {

    private ThinkMoneyActivity activity;

    ThinkMoneyBackListener(ThinkMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.webView.goBack();
    }
}

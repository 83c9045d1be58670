/*
 * Finishes ThinkMoneyActivity when the view it is attached to is clicked, closing the screen that
 * holds the WebView.
 */
package net.cyrabex.android.activity;

import android.view.View;

/**
 * <p>Title: ThinkMoneyCloseListener </p>
 *
 * <p>Description: 关闭按钮业务处理</p>
 *
 */
final class ThinkMoneyCloseListener implements View.OnClickListener {

    private ThinkMoneyActivity activity;

    ThinkMoneyCloseListener(ThinkMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

/*
 * Closes the trade detail screen by finishing TradeDetailActivity whenever the view this listener
 * is attached to is clicked.
 */
package net.cyrabex.android.activity;

import android.view.View;

/**
 * <p>Title: TradeDetailCloseListener </p>
 *
 * <p>Description: 关闭界面</p>
 *
 */
final class TradeDetailCloseListener implements View.OnClickListener {

    private TradeDetailActivity activity;

    TradeDetailCloseListener(TradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();

    }
}

/*
 * Reloads the trade list on each click by calling TradeListActivityV2.refreshTradesWithDialog with
 * the activity, which does the loading.
 */
package net.cyrabex.android.activity;

import android.view.View;

/**
 * <p>Title: TradeListReloadClickListener </p>
 *
 * <p>Description: 重新加载</p>
 *
 */
final class TradeListReloadClickListener implements View.OnClickListener {

    private TradeListActivityV2 activity;

    TradeListReloadClickListener(TradeListActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TradeListActivityV2.refreshTradesWithDialog(activity);
    }
}

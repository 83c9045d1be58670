/*
 * Asks TradeListActivityV2.loadNextPage for the next page of trades on each click of the view; the
 * click itself carries no data.
 */
package net.cyrabex.android.activity;

import android.view.View;

/**
 * <p>Title: TradeListRefreshClickListener </p>
 *
 * <p>Description: 刷新按钮监听</p>
 *
 */
final class TradeListRefreshClickListener implements View.OnClickListener {

    private TradeListActivityV2 activity;

    TradeListRefreshClickListener(TradeListActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TradeListActivityV2.loadNextPage(activity);
    }
}

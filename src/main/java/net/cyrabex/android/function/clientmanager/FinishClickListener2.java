/*
 * Click handler that ends ClientTradeRecordActivity by calling finish on it, whichever view was
 * clicked.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {
    final ClientTradeRecordActivity activity;

    FinishClickListener2(ClientTradeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}

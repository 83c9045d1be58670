/*
 * Handles the customer service button of a dialog on the trade list: it records the
 * UPDATE_QPOS_1_KF analytics event and then opens ContactCustomerServiceActivity.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.util.AnalyticsHelper;

/**
 * <p>Title: TradeListServiceDialogListener </p>
 *
 * <p>Description: 客服对话框</p>
 *
 */
final class TradeListServiceDialogListener implements DialogInterface.OnClickListener {

    private TradeListActivityV2 activity;

    TradeListServiceDialogListener(TradeListActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AnalyticsHelper.onEvent(activity,"UPDATE_QPOS_1_KF");
        // Which button was pressed is not checked, so any button using this listener does the
        // same.
        Intent intent = new Intent(activity, ContactCustomerServiceActivity.class);
        activity.startActivity(intent);
    }
}

/*
 * Handles the update button of the firmware dialog on the trade list: it records the
 * UPDATE_QPOS_2_UPDATE analytics event and then opens UpdateFirmwareDefaultActivity.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.function.updatefirmware.UpdateFirmwareDefaultActivity;
import net.cyrabex.android.util.AnalyticsHelper;

/**
 * <p>Title: TradeListUpdateDialogListener </p>
 *
 * <p>Description: 固件更新对话框</p>
 *
 */
final class TradeListUpdateDialogListener implements DialogInterface.OnClickListener {

    private TradeListActivityV2 activity;

    TradeListUpdateDialogListener(TradeListActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AnalyticsHelper.onEvent(activity,"UPDATE_QPOS_2_UPDATE");
        // The which argument is not read, so every button wired to this listener starts the update
        // screen.
        Intent intent = new Intent(activity,
                UpdateFirmwareDefaultActivity.class);
        activity.startActivity(intent);
    }
}

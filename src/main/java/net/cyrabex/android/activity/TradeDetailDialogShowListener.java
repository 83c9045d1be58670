/*
 * On a dialog button press, stops the activity's progress bar and then, by reflection, sets the
 * private mShowing field declared in the superclass of the dialog's class to true.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

import java.lang.reflect.Field;

/**
 * <p>Title: TradeDetailDialogShowListener </p>
 *
 * <p>Description: 交易详情重检点击监听</p>
 *
 */
final class TradeDetailDialogShowListener implements DialogInterface.OnClickListener {

    private TradeDetailActivity activity;

    TradeDetailDialogShowListener(TradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.stopProgressBar();
        try {
            Field field = dialog.getClass()
                    .getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);

            // Dialog skips dismissal while this flag is false, so setting it true undoes the false
            // written by TradeDetailPhoneDialogListener; any reflection error is printed and
            // ignored.
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

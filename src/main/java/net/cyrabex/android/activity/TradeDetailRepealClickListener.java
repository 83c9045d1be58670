/*
 * Decides what a click on the refund button does by comparing the server's current date with a
 * deadline parsed from activity.merchantCode, both read with the activity's dateFormat.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

import java.text.ParseException;
import java.util.Date;

import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

/**
 * <p>Title: TradeDetailRepealClickListener </p>
 *
 * <p>Description: 退款按钮点击监听</p>
 *
 */
final class TradeDetailRepealClickListener implements View.OnClickListener {

    private TradeDetailActivity activity;

    TradeDetailRepealClickListener(TradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        try {
            Date currentData = activity.dateFormat
                    .parse(Utils.getServerDate());
            QfLog.logError("currentData:" + currentData);
            Date chnltmDate = activity.dateFormat
                    .parse(activity.merchantCode);
            QfLog.logError("chnltmDate:" + chnltmDate);

            // Checks run in order: past the deadline shows dialog 2, otherwise no network shows
            // dialog 1, and only when both pass does RepealActivity start.
            if (currentData.after(chnltmDate)) {
                activity.showDialog(2);
            } else if (!Utils.isNetworkAvailable(activity)) {
                activity.showDialog(1);
            } else {

                Intent intent = new Intent();
                intent.setClass(activity, RepealActivity.class);
                activity.startActivity(intent);
            }
        } catch (ParseException e) {

            // If either string fails to parse, the error is printed and no dialog or screen is
            // shown.
            e.printStackTrace();
        }
    }
}

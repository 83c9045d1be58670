/*
 * Click handler for the query result button. On the first tap it shows a non-cancelable progress
 * dialog and starts one ResultPollTask thread.
 */
package net.cyrabex.android.function.preauthorization;

import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.util.Utils;

final class RetryQueryClickListener implements View.OnClickListener {
    private final UnknowPreAuthorizationCompleteActivity hostActivity;

    RetryQueryClickListener(UnknowPreAuthorizationCompleteActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onClick(View v) {
        // No shown code sets queryStarted back to false, so later taps do nothing and at most one
        // poll thread starts per activity.
        if (!hostActivity.queryStarted) {
            hostActivity.queryStarted = true;
            Utils.showProgressNotCancelable(hostActivity,
                    hostActivity.getString(R.string.complete_process_waiting));
            Thread thread = new Thread(new ResultPollTask(hostActivity));
            thread.start();
        }
    }
}

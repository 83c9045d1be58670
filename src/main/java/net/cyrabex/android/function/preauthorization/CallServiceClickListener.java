/*
 * Handles the positive button of the customer-service dialog. It logs an analytics event, opens
 * the dialer with the service number filled in, then ends the sign flow and clears the shared
 * articleInfo.
 */
package net.cyrabex.android.function.preauthorization;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;

final class CallServiceClickListener implements DialogInterface.OnClickListener {
    private final UnknowPreAuthorizationCompleteActivity hostActivity;

    CallServiceClickListener(UnknowPreAuthorizationCompleteActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AnalyticsHelper.onEvent(hostActivity, "TRADEINFO_400_CLICK");
        Uri uri = Uri.parse("tel:" + hostActivity.getString(R.string.service_number));
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        hostActivity.startActivity(intent);
        // Clearing articleInfo after the dial intent is started means either result screen in this
        // package finishes at once if it is created again, since both check it for null in
        // onCreate.
        BaseApplication.instance.finishSignFlow();
        BaseApplication.articleInfo = null;
    }
}

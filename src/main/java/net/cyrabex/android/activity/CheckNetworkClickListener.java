/*
 * Opens CheckNetworkActivity from QfMainActivity when the attached view is clicked, using a plain
 * intent that carries no extras.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

final class CheckNetworkClickListener implements View.OnClickListener {
    final QfMainActivity activity;

    CheckNetworkClickListener(QfMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, CheckNetworkActivity.class);
        activity.startActivity(intent);
    }
}

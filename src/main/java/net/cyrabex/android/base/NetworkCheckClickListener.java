/*
 * A dialog button listener that opens CheckNetworkActivity from the stored BaseActivity. Its click
 * does not cancel the dialog.
 */
package net.cyrabex.android.base;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.activity.CheckNetworkActivity;

final class NetworkCheckClickListener implements DialogInterface.OnClickListener {

        final BaseActivity activity;

        NetworkCheckClickListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(activity, CheckNetworkActivity.class);
            activity.startActivity(intent);
        }
    }

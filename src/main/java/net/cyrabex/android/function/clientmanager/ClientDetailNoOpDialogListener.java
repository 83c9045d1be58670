/*
 * A dialog button listener for the client detail screen whose onClick takes no action for any
 * button index.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;

final class ClientDetailNoOpDialogListener implements
        DialogInterface.OnClickListener {
    final ClientDetailActivity activity;

    ClientDetailNoOpDialogListener(ClientDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

package net.cyrabex.android.function.clientmanager;

import android.content.DialogInterface;

final class ClientDetailNoOpDialogListener implements
        DialogInterface.OnClickListener {
    final ClientDetailActivity activity;

    ClientDetailNoOpDialogListener(ClientDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing on click.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

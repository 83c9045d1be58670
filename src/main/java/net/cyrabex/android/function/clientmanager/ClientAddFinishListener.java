/*
 * Click handler that closes the ClientAddActivity it holds by calling finish, whichever view was
 * clicked.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class ClientAddFinishListener implements View.OnClickListener {
    final ClientAddActivity activity;

    ClientAddFinishListener(ClientAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}

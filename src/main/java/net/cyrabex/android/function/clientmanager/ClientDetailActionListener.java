/*
 * Forwards a click on its view to the static ClientDetailActivity.openRecharge with the stored
 * activity; the listener keeps no other state.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

/**
 * 客户资料操作
 * 
 */
final class ClientDetailActionListener implements View.OnClickListener {

    final ClientDetailActivity activity;

    ClientDetailActionListener(ClientDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the prepaid top-up screen for this client.
     */
    @Override
    public final void onClick(View v) {
        ClientDetailActivity.openRecharge(activity);
    }
}

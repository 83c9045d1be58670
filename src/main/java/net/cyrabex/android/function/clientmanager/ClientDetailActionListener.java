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
     * Opens ClientDetailActivity's action dialog.
     */
    @Override
    public final void onClick(View v) {
        ClientDetailActivity.showActionDialog(activity);
    }
}

/*
 * Forwards a click on its view to the static ClientAddActivity.submitClient, passing along the
 * activity given at construction.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

/**
 * 提交客户资料
 * 
 */
final class ClientAddSubmitListener implements View.OnClickListener {

    final ClientAddActivity activity;

    ClientAddSubmitListener(ClientAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ClientAddActivity.submitClient(activity);
    }
}

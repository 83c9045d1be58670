/*
 * Click handler that asks ClientAddActivity to show its photo source dialog. It keeps no state
 * beyond the activity it was built with.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

final class ClientAddClickListener implements View.OnClickListener {
    final ClientAddActivity activity;

    ClientAddClickListener(ClientAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ClientAddActivity.showPhotoSourceDialog(this.activity);
    }
}

/*
 * Click handler on the list screen that opens the amount input screen on top, leaving the list
 * activity running so back returns to it.
 */
package net.cyrabex.android.function.preauthorization;

import android.content.Intent;
import android.view.View;

final class OpenInputMountListener implements View.OnClickListener {
    private final PreAuthorizationListActivity hostActivity;

    OpenInputMountListener(PreAuthorizationListActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(hostActivity, PreAuthorizationInputMountActivity.class);
        hostActivity.startActivity(intent);
    }
}

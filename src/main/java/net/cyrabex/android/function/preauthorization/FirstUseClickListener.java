/*
 * Click handler for the first-use screen. It records in preferences that the screen has been seen,
 * closes the host and opens the amount input screen.
 */
package net.cyrabex.android.function.preauthorization;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.base.BaseApplication;

final class FirstUseClickListener implements View.OnClickListener {
    private final PreAuthorizationActivity hostActivity;

    FirstUseClickListener(PreAuthorizationActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onClick(View v) {
        // commit writes synchronously, so the flag is stored before the next screen opens.
        BaseApplication.dataEngine.prefs.edit().putBoolean("is_first_use_pauth", false).commit();
        hostActivity.finish();

        Intent intent = new Intent(hostActivity, PreAuthorizationInputMountActivity.class);
        hostActivity.startActivity(intent);
    }
}

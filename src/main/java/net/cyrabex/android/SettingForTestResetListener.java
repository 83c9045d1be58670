package net.cyrabex.android;

import android.view.View;

/**
 * Unchecks all three radio buttons and sets selectedMode to 0, so that Confirm falls back to the
 * typed URL.
 */
final class SettingForTestResetListener implements View.OnClickListener {

    final SettingForTestActivity activity;

    SettingForTestResetListener(SettingForTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.radioOne.setChecked(false);
        activity.radioTwo.setChecked(false);
        activity.radioThree.setChecked(false);
        // This mode is set after the radios are unchecked, so it overrides anything the
        // check-change listener might have set meanwhile.
        activity.selectedMode = 0;
    }
}

/*
 * Records which radio button is checked as selectedMode 1, 2 or 3. It also clears the custom URL
 * field, so a stale typed address cannot compete with the radio choice.
 */
package net.cyrabex.android;

import android.widget.RadioGroup;

final class SettingForTestRadioListener implements RadioGroup.OnCheckedChangeListener {

    final SettingForTestActivity activity;

    SettingForTestRadioListener(SettingForTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The three checks are separate ifs on distinct IDs, so at most one of them matches. An
        // unmatched ID, such as the -1 sent when a check is cleared, leaves the mode unchanged.
        if (checkedId == activity.radioOne.getId()) {
            activity.selectedMode = 1;
        }

        if (checkedId == activity.radioTwo.getId()) {
            activity.selectedMode = 2;
        }

        if (checkedId == activity.radioThree.getId()) {
            activity.selectedMode = 3;
        }

        // The field is cleared on every change, including when a check is cleared.
        activity.urlEditText.setText("");
        activity.urlEditText.setHint("https://自定义");
    }
}

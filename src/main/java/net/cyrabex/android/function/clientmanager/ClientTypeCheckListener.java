/*
 * Radio group listener that stores the chosen sex on ClientAddActivity, 1 for radio_male and 2 for
 * radio_female.
 */
package net.cyrabex.android.function.clientmanager;

import android.widget.RadioGroup;

import net.cyrabex.android.R;

final class ClientTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ClientAddActivity activity;

    ClientTypeCheckListener(ClientAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id, including -1 when the group is cleared, leaves the previous sex
        // value as it was.
        if (checkedId == R.id.radio_male) {
            this.activity.sex = 1;
        } else if (checkedId == R.id.radio_female) {
            this.activity.sex = 2;
        }
    }
}

/*
 * Maps a gender radio change onto the activity's sex field: 1 for rb_male, 2 for rb_female.
 */
package net.cyrabex.android.function.clientmanager;

import android.widget.RadioGroup;

import net.cyrabex.android.R;

final class ClientAddRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
	final ClientAddFromSuccessResultActivity activity;

	ClientAddRadioCheckListener(ClientAddFromSuccessResultActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_male: // male
			activity.sex = 1;
			break;
		case R.id.rb_female: // female
			activity.sex = 2;
		// Any other checked id leaves sex at its previous value.
		default:
			break;
		}
	}
}

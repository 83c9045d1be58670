/*
 * Keeps the edit activity's sex field in step with the gender radio group: R.id.male sets 1,
 * R.id.female sets 2, and any other checked id leaves it unchanged.
 */
package net.cyrabex.android.function.clientmanager;

import android.widget.RadioGroup;

import net.cyrabex.android.R;

final class ClientEditCheckedChangeListener implements
		RadioGroup.OnCheckedChangeListener {

	private final ClientEditActivity activity;
	
	ClientEditCheckedChangeListener(ClientEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.male)
			activity.sex = 1;
		else if (checkedId == R.id.female)
			activity.sex = 2;
	}

}

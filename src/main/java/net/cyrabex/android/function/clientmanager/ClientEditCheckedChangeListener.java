package net.cyrabex.android.function.clientmanager;

import android.widget.RadioGroup;

import net.cyrabex.android.R;

final class ClientEditCheckedChangeListener implements
		RadioGroup.OnCheckedChangeListener {

	private final ClientEditActivity activity;
	
	ClientEditCheckedChangeListener(ClientEditActivity paramClientEditActivity) {
		activity = paramClientEditActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int paramInt) {
		// Maps the gender radio buttons to sex 1 or 2. Any other id leaves sex unchanged.
		if (paramInt == R.id.male)
			activity.sex = 1;
		else if (paramInt == R.id.female)
			activity.sex = 2;
	}

}

/*
 * Click handler that opens the birthday dialog through show2, seeded with the activity's current
 * selection, and passes a set-listener built on this object so the picked date returns to the same
 * activity.
 */
package net.cyrabex.android.function.clientmanager;

import android.view.View;

import com.cyrabex.android.ui.function.clientmanager.customview.BirthdayDialogHelper;

final class DatePickerOpenListener implements View.OnClickListener {
	final ClientAddFromSuccessResultActivity activity;

	DatePickerOpenListener(ClientAddFromSuccessResultActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		BirthdayDialogHelper.show2(activity, activity.getSelectedBirthday(),
				new DatePickerDateSetListener(this));
	}
}

/*
 * Birthday slider callback that formats the chosen date with the activity's formatBirthdayText and
 * shows it in birthdayView, reaching the activity through the opening listener.
 */
package net.cyrabex.android.function.clientmanager;

import com.cyrabex.android.ui.function.clientmanager.customview.datepicker.DateSlider;

import java.util.Calendar;

final class DatePickerDateSetListener implements DateSlider.OnDateSetListener {
	final DatePickerOpenListener owner;

	DatePickerDateSetListener(DatePickerOpenListener owner) {
		this.owner = owner;
	}

	public final void onDateSet(DateSlider view,
			Calendar selectedDate) {
		owner.activity.birthdayView.setText(owner.activity.formatBirthdayText(selectedDate));
	}
}

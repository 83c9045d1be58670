package net.cyrabex.android.function.clientmanager;

import android.widget.TextView;

import com.cyrabex.android.ui.function.clientmanager.customview.datepicker.DateSlider;

import java.util.Calendar;

final class DatePickerDateSetListener implements DateSlider.OnDateSetListener {
	final DatePickerOpenListener owner;

	DatePickerDateSetListener(DatePickerOpenListener owner) {
		this.owner = owner;
	}

	/**
	 * Shows the picked date in birthdayView, reaching the activity through the open listener that
	 * created this one.
	 */
	public final void onDateSet(DateSlider paramDateSlider,
			Calendar paramCalendar) {
		TextView localTextView = owner.activity.birthdayView;
		String str = owner.activity.formatBirthdayText(paramCalendar);
		localTextView.setText(str);
	}
}

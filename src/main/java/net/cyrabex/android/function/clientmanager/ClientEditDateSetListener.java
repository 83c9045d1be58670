package net.cyrabex.android.function.clientmanager;

import com.cyrabex.android.ui.function.clientmanager.customview.datepicker.DateSlider;

import java.util.Calendar;

final class ClientEditDateSetListener implements
		DateSlider.OnDateSetListener {

	private final ClientEditDatePickerClickListener parentListener;

	ClientEditDateSetListener(ClientEditDatePickerClickListener paramDatePickerClickListener) {
		parentListener = paramDatePickerClickListener;
	}

	/**
	 * Reaches the activity through the parent listener and shows the picked date in the birthday
	 * field, formatted by the activity.
	 */
	@Override
	public void onDateSet(DateSlider paramDateSlider,
			Calendar paramCalendar) {
		parentListener.activity.birthdayText
				.setText(parentListener.activity.formatBirthdayText(paramCalendar));
	}

}

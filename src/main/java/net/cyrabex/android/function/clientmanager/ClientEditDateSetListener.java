/*
 * Receives the date picked in the birthday slider and shows it in the activity's birthdayText,
 * formatted by formatBirthdayText. It reaches the activity through the click listener that created
 * it.
 */
package net.cyrabex.android.function.clientmanager;

import com.cyrabex.android.ui.function.clientmanager.customview.datepicker.DateSlider;

import java.util.Calendar;

final class ClientEditDateSetListener implements
		DateSlider.OnDateSetListener {

	private final ClientEditDatePickerClickListener parentListener;

	ClientEditDateSetListener(ClientEditDatePickerClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onDateSet(DateSlider view,
			Calendar selectedDate) {
		parentListener.activity.birthdayText
				.setText(parentListener.activity.formatBirthdayText(selectedDate));
	}

}

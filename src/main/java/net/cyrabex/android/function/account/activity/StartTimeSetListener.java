/*
 * Time-picker callback for the start of shop hours: it shows the chosen time on btnStartTime,
 * stores it in shopHoursStart, marks the edit as changed, reveals layoutContent and logs an event.
 */
package net.cyrabex.android.function.account.activity;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import net.cyrabex.android.util.AnalyticsHelper;

final class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	
	final AccountEditActivity activity;

	StartTimeSetListener(AccountEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Hour and minute are zero-padded to two digits, so 7 and 0 give "07:00" and 12 and 45
		// give "12:45".
		String time = String.valueOf(hourOfDay);
		if (hourOfDay < 10) {
			time = "0" + time;
		}
		String minuteText = String.valueOf(minute);
		if (minute < 10) {
			minuteText = "0" + minuteText;
		}
		time = time + ":" + minuteText;
		activity.btnStartTime.setText(time);
		activity.startHourChanged = true;
		activity.otherChanged = true;
		activity.layoutContent.setVisibility(View.VISIBLE);
		activity.shopHoursStart = time;
		AnalyticsHelper.onEvent(activity, "EDIT_SAVE");
	}

}

/*
 * Time-picker callback for the end of shop hours: it shows the chosen time on btnEndTime, stores
 * it in shopHoursEnd, marks the edit as changed, reveals layoutContent and logs an event.
 */
package net.cyrabex.android.function.account.activity;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import net.cyrabex.android.util.AnalyticsHelper;

final class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	
	final AccountEditActivity activity;

	EndTimeSetListener(AccountEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Hour and minute are zero-padded to two digits, so 9 and 5 give "09:05" and 14 and 30
		// give "14:30".
		String time = String.valueOf(hourOfDay);
		if (hourOfDay < 10) {
			time = "0" + time;
		}
		String minuteText = String.valueOf(minute);
		if (minute < 10) {
			minuteText = "0" + minuteText;
		}
		time = time + ":" + minuteText;
		activity.btnEndTime.setText(time);
		activity.endHourChanged = true;
		activity.otherChanged = true;
		activity.layoutContent.setVisibility(View.VISIBLE);
		activity.shopHoursEnd = time;
		AnalyticsHelper.onEvent(activity, "EDIT_SAVE");
	}

}

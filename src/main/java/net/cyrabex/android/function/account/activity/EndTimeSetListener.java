package net.cyrabex.android.function.account.activity;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import net.cyrabex.android.util.AnalyticsHelper;

/**
 * Same HH:mm padding for the closing time, so 18 and 0 give "18:00". The result goes to btnEndTime
 * and shopHoursEnd.
 */
final class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	
	final AccountEditActivity activity;

	EndTimeSetListener(AccountEditActivity acc) {
		activity = acc;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Object o2 = String.valueOf(hourOfDay);
		if (hourOfDay < 10) {
			o2 = "0" + (String) o2;
		}
		String s = String.valueOf(minute);
		if (minute < 10) {
			s = "0" + s;
		}
		o2 = (String) o2 + ":" + s;
		activity.btnEndTime.setText(((CharSequence) (o2)));
		activity.endHourChanged = true;
		activity.otherChanged = true;
		// As with the start time, every pick shows the save area and logs EDIT_SAVE, even when the
		// value is unchanged.
		activity.layoutContent.setVisibility(View.VISIBLE);
		activity.shopHoursEnd = ((String) (o2));
		AnalyticsHelper.onEvent(activity, "EDIT_SAVE");
	}

}

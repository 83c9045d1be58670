package net.cyrabex.android.function.account.activity;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import net.cyrabex.android.util.AnalyticsHelper;

/**
 * Formats the picked start time as zero-padded HH:mm, so 9 and 5 give "09:05". The text is shown
 * on btnStartTime and stored in shopHoursStart.
 */
final class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	
	final AccountEditActivity activity;

	StartTimeSetListener(AccountEditActivity acc) {
		activity = acc;
	}

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Object obj = String.valueOf(hourOfDay);
		if (hourOfDay < 10) {
			obj = "0" + (String) obj;
		}
		String s = String.valueOf(minute);
		if (minute < 10) {
			s = "0" + s;
		}
		obj = obj + ":" + s;
		activity.btnStartTime.setText(((CharSequence) (obj)));
		activity.startHourChanged = true;
		activity.otherChanged = true;
		// The save area is shown and the event logged on every pick, even if the same time is
		// chosen again.
		activity.layoutContent.setVisibility(View.VISIBLE);
		activity.shopHoursStart = ((String) (obj));
		AnalyticsHelper.onEvent(activity, "EDIT_SAVE");
	}

}

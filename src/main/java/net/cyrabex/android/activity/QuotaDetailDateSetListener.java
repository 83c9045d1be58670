/*
 * Date picker callback that stores the chosen date in the activity's selected fields and passes it
 * on to QuotaDetailActivity.setExpireDate.
 */
package net.cyrabex.android.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class QuotaDetailDateSetListener implements DatePickerDialog.OnDateSetListener {
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.selectedYear = year;
		// DatePicker months are zero-based, so January arrives as 0 and is stored as 1;
		// setExpireDate gets the same shifted month.
		activity.selectedMonth = monthOfYear + 1;
		activity.selectedDay = dayOfMonth;
		QuotaDetailActivity.setExpireDate(activity, year, monthOfYear + 1, dayOfMonth);
	}

	final QuotaDetailActivity activity;

	QuotaDetailDateSetListener(QuotaDetailActivity activity) {
		super();
		this.activity = activity;
	}
}

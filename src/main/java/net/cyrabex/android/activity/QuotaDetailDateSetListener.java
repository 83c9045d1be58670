package net.cyrabex.android.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class QuotaDetailDateSetListener implements DatePickerDialog.OnDateSetListener {
	public final void onDateSet(DatePicker datepicker, int i, int j, int k) {
		activity.selectedYear = i;
		// DatePicker months are zero-based, so January arrives as 0 and is stored and passed on as
		// 1.
		activity.selectedMonth = j + 1;
		activity.selectedDay = k;
		QuotaDetailActivity.setExpireDate(activity, i, j + 1, k);
	}

	final QuotaDetailActivity activity;

	QuotaDetailDateSetListener(QuotaDetailActivity quotadetailactivity) {
		super();
		this.activity = quotadetailactivity;
	}
}

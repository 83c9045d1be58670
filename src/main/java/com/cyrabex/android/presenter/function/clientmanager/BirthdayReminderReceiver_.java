/*
 * Fills the date range with a fresh CurrentMonthRange on each broadcast before the base logic
 * reads it; alarms target this class.
 */
package com.cyrabex.android.presenter.function.clientmanager;

import android.content.Context;
import android.content.Intent;

public final class BirthdayReminderReceiver_ extends BirthdayReminderReceiver {
	private Context context2;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		context2 = context;
		birthdayPrefs = CurrentMonthRange.create(context2);
		
		super.onReceive(context, intent);
	}
	
}

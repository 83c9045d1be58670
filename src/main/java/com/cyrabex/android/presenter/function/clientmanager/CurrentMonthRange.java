/*
 * Sets the birthday range to the month of the server calendar, as MMdd strings.
 */
package com.cyrabex.android.presenter.function.clientmanager;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import com.cyrabex.android.model.member.BirthdayPreferences;

import net.cyrabex.android.util.Utils;

public final class CurrentMonthRange extends DateRange {
	private Context context;
	
	private CurrentMonthRange(Context context) {
		this.context = context;
		this.prefs = new BirthdayPreferences(this.context);
		
		Calendar cal = Utils.getServerCalendar();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMdd", Locale.CHINA);
		this.firstDay = dateFormat.format(cal.getTime());
		// roll changes the day without touching the month, so day 1 wraps to the month's last day:
		// March gives "0301" and "0331", and February 2024 ends at "0229".
		cal.roll(Calendar.DATE, -1);
		this.lastDay = dateFormat.format(cal.getTime());
	}
	
	public static CurrentMonthRange create(Context context) {
		return new CurrentMonthRange(context);
	}
}

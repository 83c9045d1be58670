/*
 * Holds the first and last day strings read by BirthdayReminderReceiver; they stay null unless a
 * subclass such as CurrentMonthRange sets them.
 */
package com.cyrabex.android.presenter.function.clientmanager;

import com.cyrabex.android.model.member.BirthdayPreferences;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class DateRange {
	String firstDay;
	String lastDay;
	
	@Pref 
	BirthdayPreferences prefs;

	public final String getFirstDay() {
		return firstDay;
	}

	public final String getLastDay() {
		return lastDay;
	}
	
}

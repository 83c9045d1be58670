/*
 * Opens the BirthdayReminderPref shared-preferences file in private mode (0) and exposes it
 * through the AndroidAnnotations preferences helper, keeping the supplied context.
 */
package com.cyrabex.android.model.member;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class BirthdayPreferences extends SharedPreferencesHelper {
	@SuppressWarnings("unused")
	private Context context;
	
	public BirthdayPreferences(Context context) {
		super(context.getSharedPreferences("BirthdayReminderPref", 0));
		this.context = context;
	}
}

/*
 * Hand-built form of BirthdayReminderPresenter: create opens the birthday preferences from the
 * context and attaches the activity only when the context is a BirthdayReminderActivity.
 */
package com.cyrabex.android.presenter.function.clientmanager;

import android.content.Context;
import android.util.Log;

import com.cyrabex.android.model.member.BirthdayPreferences;
import com.cyrabex.android.ui.function.clientmanager.BirthdayReminderActivity;

public final class BirthdayReminderPresenterImpl extends BirthdayReminderPresenter {
	private Context context;
	
	private BirthdayReminderPresenterImpl(Context context) {
		this.context = context;
		this.prefs = new BirthdayPreferences(this.context);
		
		if (this.context instanceof BirthdayReminderActivity) {
			this.activity = (BirthdayReminderActivity) this.context;
		} else {
			// Any other context leaves activity null, so a later loadBirthdays call throws
			// NullPointerException at setProgressVisible.
			Log.w("BirthdayReminderPresenter_", "Due to Context class " + this.context.getClass().getSimpleName() + ", the @RootContext BirthdayReminderActivity won't be populated");
		}
	}
	
	public static BirthdayReminderPresenterImpl create(Context context) {
		return new BirthdayReminderPresenterImpl(context);
	}
}

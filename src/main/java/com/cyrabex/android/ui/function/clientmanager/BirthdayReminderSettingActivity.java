/*
 * Declares the reminder-setting screen's view fields and user id; the generated subclass binds the
 * views and fills userId.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.cyrabex.android.base.BaseActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_reminder_setting)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class BirthdayReminderSettingActivity extends BaseActivity {

	@ViewById RelativeLayout reminderLayout;
	@ViewById CheckBox reminderCheckBox;
	@ViewById TextView statusText;
	/**
	 * Keeps this empty default if the subclass's session lookup throws.
	 */
	String userId = "";

}

/*
 * Generated subclass that wires the birthday-reminder setting screen. onCreate requests a window
 * feature, and its final setContentView triggers onViewChanged. That method binds three views,
 * attaches the close and row-toggle listeners, reads the current user's enabled flag and shows it
 * on the check box. The check box is made unclickable, so taps go to the row layout's listener
 * rather than toggling the box.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.cyrabex.android.base.BaseApplication;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BirthdayReminderSettingActivity_
  extends BirthdayReminderSettingActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public static BirthdayReminderSettingIntentBuilder createBuilder(Context context) {
    return new BirthdayReminderSettingIntentBuilder(context);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Same notifier swap as the other generated activities: listeners registered until the restore
    // go to this activity's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_reminder_setting);
  }

  private void init_(Bundle savedInstanceState) {
    // Has to come before setContentView, which onCreate calls last.
    requestWindowFeature(1);
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    // The field and the toggle listener's view share the same row id.
    reminderLayout = ((RelativeLayout) hasViews.findViewById(R.id.setting_birthday_reminder_layout));
    reminderCheckBox = ((CheckBox) hasViews.findViewById(R.id.birthday_setting_check_box));
    statusText = ((TextView) hasViews.findViewById(R.id.reminder_setting_status_text));
    View view_btn_close = hasViews.findViewById(R.id.btn_close);
    if (view_btn_close != null) {
      view_btn_close.setOnClickListener(new BirthdayReminderSettingCloseListener(this));
    }

    View view_reminderLayout = hasViews.findViewById(R.id.setting_birthday_reminder_layout);
    if (view_reminderLayout != null) {
      view_reminderLayout.setOnClickListener(new BirthdayReminderToggleListener(this));
    }

    // On failure userId keeps its default of "", and the flag is then read for that id.
    try {
      userId = BaseApplication.instance.userSession.getUserId();
    } catch (Exception e) {
    }
    boolean isReminder = BaseApplication.dataEngine.isBirthdayReminderEnabled(userId);
    reminderCheckBox.setChecked(isReminder);
    // Without this, a tap on the box would flip its checked state on its own, apart from the row's
    // listener.
    reminderCheckBox.setClickable(false);
  }

  @Override
  public final void setContentView(int layoutResID) {
    // notifyViewChanged calls onViewChanged, so reading the flag and checking the box repeat on
    // every setContentView.
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }
}

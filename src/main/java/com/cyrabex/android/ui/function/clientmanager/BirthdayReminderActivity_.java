/*
 * Generated AndroidAnnotations subclass that wires BirthdayReminderActivity. It creates the
 * presenter and date-range beans, binds views and click listeners, and starts the birthday load.
 * onCreate swaps in this activity's notifier while setting up, restores the previous one, then
 * calls setContentView. Each setContentView variant fires onViewChanged, which binds the fields
 * and then calls loadBirthdays with the first and last day from the range bean.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrabex.android.presenter.function.clientmanager.BirthdayReminderPresenterImpl;
import com.cyrabex.android.presenter.function.clientmanager.CurrentMonthRange;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BirthdayReminderActivity_
  extends BirthdayReminderActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public static BirthdayReminderIntentBuilder createBuilder(Context context) {
    return new BirthdayReminderIntentBuilder(context);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The notifier is static shared state. Replacing it sends the registrations made until the
    // restore to this activity's own notifier. Restoring the previous one afterwards leaves other
    // screens' notifiers as they were.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after init_, so the window-feature request comes before any content is set.
    setContentView(R.layout.activity_reminder);
  }

  private void init_(Bundle savedInstanceState) {
    reminderPresenter = BirthdayReminderPresenterImpl.create(this);
    dataSource = CurrentMonthRange.create(this);
    // Must run before setContentView, because requesting a window feature after content is added
    // throws.
    requestWindowFeature(1);
  }

  /**
   * Runs after every setContentView call, so a second call rebinds the fields and starts another
   * load.
   */
  @Override
  public final void onViewChanged(HasViews hasViews) {
    confirmButton = ((Button) hasViews.findViewById(R.id.confirm_birthday_reminder_list));
    selectAllLabel = ((TextView) hasViews.findViewById(R.id.select_all_birthday_reminder_list));
    hintText = ((TextView) hasViews.findViewById(R.id.member_birthday_hint_text));
    memberList = ((ListView) hasViews.findViewById(R.id.member_birthday_list));
    progressBar = ((ProgressBar) hasViews.findViewById(R.id.contact_list_progress_bar));
    View view_confirmButton = hasViews.findViewById(R.id.confirm_birthday_reminder_list);
    // Listeners are attached only when the view exists in the layout, while the fields above are
    // cast without a null check.
    if (view_confirmButton != null) {
      view_confirmButton.setOnClickListener(new BirthdaySmsClickListener(this));
    }
    View view_selectAllLabel = hasViews.findViewById(R.id.select_all_birthday_reminder_list);
    if (view_selectAllLabel != null) {
      view_selectAllLabel.setOnClickListener(new BirthdayReminderClickListener(this));
    }
    View view_btn_close = hasViews.findViewById(R.id.btn_close);
    if (view_btn_close != null) {
      view_btn_close.setOnClickListener(new BirthdayReminderCloseListener(this));
    }

    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Widens the progress bar to the screen width in pixels plus 10, e.g. 1090 on a 1080-pixel
    // display. The bar must be present, since its layout params are read directly.
    int parentWidth = (dm.widthPixels + 10);
    ViewGroup.LayoutParams params = progressBar.getLayoutParams();
    params.width = parentWidth;
    progressBar.setLayoutParams(params);

    // Comes last, so the load starts only after every view field is set.
    reminderPresenter.loadBirthdays(dataSource.getFirstDay(), dataSource.getLastDay());
  }

  @Override
  public final void setContentView(int layoutResID) {
    // Each overload notifies only after the content is in place, so findViewById in onViewChanged
    // sees the new views.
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

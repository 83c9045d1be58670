/*
 * Generated subclass that wires ContactPickerActivity. onCreate creates the presenter bean,
 * requests a window feature and sets the layout, which triggers onViewChanged. That method binds
 * five views, attaches the select-all, close and confirm click listeners and a text watcher on the
 * search box, and widens the progress bar. It then locks confirm, search and select-all, builds
 * the adapter from the presenter and starts loadContacts. The activity's enableInput unlocks
 * search and the label, and setConfirmEnabled(true) makes confirm clickable.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrabex.android.presenter.function.clientmanager.ContactPickerAdapter;
import com.cyrabex.android.presenter.function.clientmanager.ContactPickerPresenterImpl;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactPickerActivity_
  extends ContactPickerActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public static ContactPickerIntentBuilder createBuilder(Context context) {
    return new ContactPickerIntentBuilder(context);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Swaps in this activity's notifier so registrations made until the restore reach it, then
    // restores the previous static notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_contact_picker);
  }

  private void init_(Bundle savedInstanceState) {
    // Created before super.onCreate and the layout, so the presenter exists when onViewChanged
    // builds the adapter and loads contacts.
    contactPresenter = ContactPickerPresenterImpl.create(this);
    requestWindowFeature(1);
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    searchInput = ((EditText) hasViews.findViewById(R.id.contact_picker_search_input));
    contactList = ((ListView) hasViews.findViewById(R.id.contact_picker_contact_list));
    // The select-all label uses the same view id as the birthday reminder screen's label.
    selectAllLabel = ((TextView) hasViews.findViewById(R.id.select_all_birthday_reminder_list));
    confirmButton = ((Button) hasViews.findViewById(R.id.contact_picker_confirm_button));
    progressBar = ((ProgressBar) hasViews.findViewById(R.id.contact_list_progress_bar));
    View view_selectAllLabel = hasViews.findViewById(R.id.select_all_birthday_reminder_list);
    if (view_selectAllLabel != null) {
      view_selectAllLabel.setOnClickListener(new ContactPickerLoadClickListener(this));
    }
    View view_btn_close = hasViews.findViewById(R.id.btn_close);
    if (view_btn_close != null) {
      view_btn_close.setOnClickListener(new ContactPickerCloseListener(this));
    }
    View view_confirmButton = hasViews.findViewById(R.id.contact_picker_confirm_button);
    if (view_confirmButton != null) {
      view_confirmButton.setOnClickListener(new ContactPickerNextClickListener(this));
    }
    // Looked up again as a TextView so it can be handed to ContactPickerSearchWatcher, which
    // receives the text changes.
    TextView view_searchInput = ((TextView) hasViews.findViewById(R.id.contact_picker_search_input));
    if (view_searchInput != null) {
      view_searchInput.addTextChangedListener(new ContactPickerSearchWatcher(this, view_searchInput));
    }

    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Screen width in pixels plus 10, e.g. 730 on a 720-pixel display.
    int parentWidth = (dm.widthPixels + 10);
    ViewGroup.LayoutParams params = progressBar.getLayoutParams();
    params.width = parentWidth;
    progressBar.setLayoutParams(params);

    // Confirm, search and select-all start locked until the activity's setConfirmEnabled and
    // enableInput are called.
    confirmButton.setClickable(false);
    searchInput.setEnabled(false);
    selectAllLabel.setClickable(false);
    // The adapter is given the presenter itself rather than a list; searches later push filtered
    // contacts through setContacts.
    adapter = new ContactPickerAdapter(contactPresenter, this);
    contactList.setAdapter(adapter);

    // Runs last, once the adapter is attached and the locks are in place.
    contactPresenter.loadContacts();
  }

  @Override
  public final void setContentView(int layoutResID) {
    // Every overload notifies, so each setContentView rebinds the views, builds a new adapter and
    // loads contacts again.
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

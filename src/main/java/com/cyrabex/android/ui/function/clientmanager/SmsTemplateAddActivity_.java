/*
 * Subclass of the template-adding screen that binds its fields once the layout is set: onCreate
 * makes its own notifier current while registering, restores the previous one after
 * super.onCreate, and then sets the layout, which triggers onViewChanged. That callback finds the
 * title, content and progress views and wires the submit and close buttons; each setContentView
 * override repeats the notification so bindings follow any replaced content.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SmsTemplateAddActivity_ extends SmsTemplateAddActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  public static SmsTemplateAddIntentBuilder intentBuilder(Context context)
  {
    return new SmsTemplateAddIntentBuilder(context);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Requested before super.onCreate and before content is set, as window features require; 1 is
    // the no-title feature.
    requestWindowFeature(1);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.sms_template_add);
  }

  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    this.titleEdit = ((EditText)hasViews.findViewById(R.id.template_title_edit));
    this.contentEdit = ((EditText)hasViews.findViewById(R.id.template_content_edit));
    this.progressBar = ((ProgressBar)hasViews.findViewById(R.id.list_progress));
    View view = hasViews.findViewById(R.id.template_submit);
    // Listeners are attached only to views present in the layout, so a missing id is skipped.
    if (view != null)
      view.setOnClickListener(new SmsTemplateAddSubmitClickListener(this));
    view = hasViews.findViewById(R.id.navi_close);
    if (view != null)
      view.setOnClickListener(new SmsTemplateAddCloseListener(this));
  }

  @Override
  public final void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.notifier.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view)
  {
    super.setContentView(view);
    this.notifier.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.notifier.notifyViewChanged(this);
  }
}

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

/**
 * Generated subclass that binds views and listeners for SmsTemplateAddActivity.
 */
public final class SmsTemplateAddActivity_ extends SmsTemplateAddActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  public static SmsTemplateAddIntentBuilder intentBuilder(Context context)
  {
    return new SmsTemplateAddIntentBuilder(context);
  }

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // View-change callbacks are routed to this activity during super.onCreate, and then the
    // previous notifier is restored.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // This must come before setContentView.
    requestWindowFeature(1);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    setContentView(2130903213);
  }

  @Override
  public final void onViewChanged(HasViews paramHasViews)
  {
    this.titleEdit = ((EditText)paramHasViews.findViewById(2131493511));
    this.contentEdit = ((EditText)paramHasViews.findViewById(2131493512));
    this.progressBar = ((ProgressBar)paramHasViews.findViewById(2131493002));
    // Each listener is skipped when the layout lacks its view.
    View localView = paramHasViews.findViewById(2131493513);
    if (localView != null)
      localView.setOnClickListener(new SmsTemplateAddSubmitClickListener(this));
    localView = paramHasViews.findViewById(2131492995);
    if (localView != null)
      localView.setOnClickListener(new SmsTemplateAddCloseListener(this));
  }

  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Every setContentView overload reruns onViewChanged, so the fields follow the new layout.
    this.notifier.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.notifier.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.notifier.notifyViewChanged(this);
  }
}

/*
 * Subclass of the SMS template screen that fills its fields: onCreate reads the activityStates
 * extra into mode and creates the presenter, and once the layout is set the notifier calls
 * onViewChanged, which binds the views, attaches click and long-click listeners, and then runs
 * setupViews. Each setContentView override notifies after the content is in place, so bindings
 * follow replaced content, and setIntent re-reads the extra.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrabex.android.presenter.function.clientmanager.SmsTemplatePresenterImpl;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SmsTemplateActivity_ extends SmsTemplateActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  public static SmsTemplateIntentBuilder intentBuilder(Context context)
  {
    return new SmsTemplateIntentBuilder(context);
  }

  // Reads the "activityStates" extra into the mode field
  private void injectExtras_()
  {
    Bundle extras = getIntent().getExtras();
    // Without the extra, or with no extras at all, mode keeps whatever value it already had.
    if ((extras != null) && (extras.containsKey("activityStates")))
      this.mode = extras.getInt("activityStates");
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // This notifier is made current so the registration below attaches this activity to it; the
    // previous notifier is put back right after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    this.templatePresenter = SmsTemplatePresenterImpl.create(this);
    // Window features must be requested before any content is set, hence before super.onCreate and
    // setContentView; 1 is the no-title feature.
    requestWindowFeature(1);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout triggers onViewChanged through the override below, which is where the
    // view fields get their values.
    setContentView(R.layout.sms_template);
  }

  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    this.titleText = ((TextView)hasViews.findViewById(R.id.template_title_text));
    this.templateList = ((ListView)hasViews.findViewById(R.id.sms_list_view));
    this.actionButton = ((Button)hasViews.findViewById(R.id.template_action_button));
    this.emptyText = ((TextView)hasViews.findViewById(R.id.template_empty_text));
    this.progressBar = ((ProgressBar)hasViews.findViewById(R.id.list_progress));
    View view = hasViews.findViewById(R.id.navi_close);
    // Each listener is attached only when its view exists in the layout, so a missing id is
    // skipped rather than failing.
    if (view != null)
      view.setOnClickListener(new SmsTemplateBackClickListener(this));
    view = hasViews.findViewById(R.id.template_empty_text);
    if (view != null)
      view.setOnClickListener(new SmsTemplateAddClickListener(this));
    view = hasViews.findViewById(R.id.template_action_button);
    if (view != null)
      view.setOnClickListener(new SmsTemplateChooseClickListener(this));
    AdapterView adapterView = (AdapterView)hasViews.findViewById(R.id.sms_list_view);
    if (adapterView != null)
      adapterView.setOnItemLongClickListener(new SmsTemplateItemLongClickListener(this));
    // setupViews runs last, after every field and listener is bound.
    setupViews();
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

  @Override
  public final void setIntent(Intent intent)
  {
    // Re-reading the extras keeps mode in step with the latest intent.
    super.setIntent(intent);
    injectExtras_();
  }
}

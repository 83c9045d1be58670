/*
 * Connects SmsHistoryActivity to the sms_history layout. onCreate registers this instance with its
 * own notifier, then sets the layout. Each setContentView overload fires the notifier, and
 * onViewChanged looks up the seven view fields by id and then calls setupViews, which needs them
 * bound.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SmsHistoryActivity_ extends SmsHistoryActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; onViewChanged runs each time it fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Requested before super.onCreate and before any content is set.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.sms_history);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        titleText = (TextView)hasViews.findViewById(R.id.sms_history_title);
        contentLayout = (FrameLayout)hasViews.findViewById(R.id.sms_content_layout);
        smsListView = (ListView)hasViews.findViewById(R.id.sms_history_list);
        progressBar = (ProgressBar)hasViews.findViewById(R.id.list_progress);
        emptyLayout = (LinearLayout)hasViews.findViewById(R.id.sms_empty_layout);
        actionButton = (Button)hasViews.findViewById(R.id.button_back);
        emptyText = (TextView)hasViews.findViewById(R.id.sms_empty_text);
        // Called only after all fields are assigned, since setupViews reads progressBar,
        // actionButton, emptyLayout and smsListView right away.
        setupViews();
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }
}

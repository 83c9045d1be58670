/*
 * Connects SmsManagerActivity to the sms_manager layout and wires its three entry points. onCreate
 * registers this instance with its own notifier, requests the window feature, then sets the
 * layout. That fires onViewChanged, which attaches the send, close and template click listeners,
 * and skips any of those views the layout lacks.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SmsManagerActivity_ extends SmsManagerActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Starts an intent builder for launching this screen from any Context.
     */
    public static SmsManagerIntentBuilder builder(Context context)
    {
        return new SmsManagerIntentBuilder(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // The previous notifier is restored after super.onCreate, so only this activity's
        // registration stays tied to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.sms_manager);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        // Each listener is attached only if its view exists, so a layout without one of these ids
        // still opens.
        View view_sms_send_entry = hasViews.findViewById(R.id.sms_send_entry);
        if(view_sms_send_entry != null)
            view_sms_send_entry.setOnClickListener(new SmsManagerSendClickListener(this));
        View view_navi_close = hasViews.findViewById(R.id.navi_close);
        if(view_navi_close != null)
            view_navi_close.setOnClickListener(new SmsManagerCloseListener(this));
        View view_sms_template_entry = hasViews.findViewById(R.id.sms_template_entry);
        if(view_sms_template_entry != null)
            view_sms_template_entry.setOnClickListener(new SmsManagerTemplateClickListener(this));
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

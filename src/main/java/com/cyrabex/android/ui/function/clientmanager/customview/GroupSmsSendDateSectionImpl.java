/*
 * The concrete date section. create constructs it and calls onFinishInflate, which inflates the
 * section layout into this view once and notifies onViewChanged to bind dateView and contactList
 * from the ids date and contact_list. The constructor is private, so callers must use create, and
 * bind on the base class works only after these lookups.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cyrabex.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupSmsSendDateSectionImpl extends GroupSmsSendDateSection implements
        HasViews, OnViewChangedListener {

    private boolean initialized = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static GroupSmsSendDateSection create(Context context) {

        GroupSmsSendDateSectionImpl instance = new GroupSmsSendDateSectionImpl(
                context);
        instance.onFinishInflate();

        return instance;

    }

    private GroupSmsSendDateSectionImpl(Context context) {

        super(context);
        // The temporary notifier swap registers this instance with its own notifier and then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);

    }

    @Override
    public final void onFinishInflate() {

        // initialized stops a repeated onFinishInflate from inflating a second copy of the layout.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.view_group_sms_send_section, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();

    }

    @Override
    public final void onViewChanged(HasViews hasViews) {

        dateView = (TextView) hasViews.findViewById(R.id.date);
        contactList = (LinearLayout) hasViews.findViewById(R.id.contact_list);

    }

}

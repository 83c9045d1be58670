/*
 * The concrete contact row. create constructs it and calls onFinishInflate, which inflates the row
 * layout once and notifies this view. onViewChanged then looks up the name, phone, status,
 * container and check views and attaches the click and check listeners. The constructor is
 * private, so rows come only from create, and their view fields are usable only after it returns.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cyrabex.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupSmsSendContactItemImpl extends GroupSmsSendContactItem implements HasViews, OnViewChangedListener {

    private boolean initialized = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	private GroupSmsSendContactItemImpl(Context context) {

		super(context);
		// The notifier is swapped in only while registering, so this instance's listener goes into
		// its own notifier and the previous global notifier is restored for other views.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);

	}

	public static GroupSmsSendContactItem create(Context context) {
	
		GroupSmsSendContactItemImpl instance = new GroupSmsSendContactItemImpl(context);
		instance.onFinishInflate();
		
		return instance;
		
	}

	@Override
	public final void onFinishInflate() {
			
	    // The initialized flag stops a second onFinishInflate call from inflating the layout again
	    // and adding duplicate children.
	    if (!initialized) {
			initialized = true;
			inflate(getContext(), R.layout.view_group_sms_send_contact, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
		
	}

	@Override
	public final void onViewChanged(HasViews hasViews) {
			
		phoneView = (TextView) hasViews.findViewById(R.id.phone);
		nameView = (TextView) hasViews.findViewById(R.id.name);
		statusView = (TextView) hasViews.findViewById(R.id.status);
		container = (LinearLayout) hasViews.findViewById(R.id.container);
		checkBox = (CheckBox) hasViews.findViewById(R.id.check);
		View view_container = hasViews.findViewById(R.id.container);
		// Each listener is attached only if its view exists in the inflated layout; a click on the
		// container toggles the check box, and a change of the check box updates the contact.
		if (view_container != null) {
			view_container.setOnClickListener(new ContactItemClickListener(this));
		}
		CompoundButton check = (CompoundButton) hasViews.findViewById(R.id.check);
		if (check != null) {
			check.setOnCheckedChangeListener(new ContactItemCheckListener(this));
		}
		
	}

}

/*
 * Builds the popup menu view in code. create runs the constructor, which registers this view with
 * a private notifier, then onFinishInflate, which inflates popmenu_content once and calls
 * onViewChanged. That method finds the four menu entries and attaches a listener to each one that
 * calls the matching handler on the base class.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.content.Context;
import android.view.View;

import net.cyrabex.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClientManagerActionViewWrapper extends ClientManagerActionView
        implements HasViews, OnViewChangedListener {

    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    private ClientManagerActionViewWrapper(Context context) {
        super(context);
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClientManagerActionView create(Context context) {
        ClientManagerActionViewWrapper instance = new ClientManagerActionViewWrapper(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.popmenu_content, this);
            viewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // birthday_setting gets AddMemberClickListener, which calls onBirthdaySettingClick.
        // add_member below gets BirthdaySettingClickListener, which calls onAddMemberClick, so
        // each entry reaches its own action.
        View view_birthdaySetting = hasViews.findViewById(R.id.birthday_setting);
        // A missing id is skipped, leaving that entry with no click action.
        if (view_birthdaySetting != null) {
            view_birthdaySetting.setOnClickListener(new AddMemberClickListener(this));
        }
        View view_birthday = hasViews.findViewById(R.id.birthday);
        if (view_birthday != null) {
            view_birthday.setOnClickListener(new BirthdayClickListener(this));
        }
        View view_sms = hasViews.findViewById(R.id.sms);
        if (view_sms != null) {
            view_sms.setOnClickListener(new SmsClickListener(this));
        }
        View view_addMember = hasViews.findViewById(R.id.add_member);
        if (view_addMember != null) {
            view_addMember.setOnClickListener(new BirthdaySettingClickListener(this));
        }
    }
}

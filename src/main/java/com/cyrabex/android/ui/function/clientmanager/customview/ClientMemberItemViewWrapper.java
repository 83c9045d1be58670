/*
 * Builds a ClientMemberItemView in code. create runs the constructor, which registers the view
 * with its own notifier, and then onFinishInflate, which inflates member_item once and calls
 * onViewChanged. That method looks up the name, pinyin and checkbox fields and gives the checkbox
 * a MemberCheckChangeListener that forwards changes to the bound presenter.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import net.cyrabex.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClientMemberItemViewWrapper extends ClientMemberItemView
        implements HasViews, OnViewChangedListener {

    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    private ClientMemberItemViewWrapper(Context context) {
        super(context);
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClientMemberItemView create(Context context) {
        ClientMemberItemViewWrapper instance = new ClientMemberItemViewWrapper(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public final void onFinishInflate() {
        // The flag prevents a second inflation when onFinishInflate is called again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.member_item, this);
            viewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        phoneText = (TextView) hasViews.findViewById(R.id.member_sub_title);
        nameText = (TextView) hasViews.findViewById(R.id.member_title);
        checkBox = (CheckBox) hasViews.findViewById(R.id.member_checkbox);
        // Same view as checkBox. The listener also fires when bind calls setChecked and the state
        // changes, not only on taps.
        CompoundButton view_checkbox =
                (CompoundButton) hasViews.findViewById(R.id.member_checkbox);
        if (view_checkbox != null) {
            view_checkbox.setOnCheckedChangeListener(new MemberCheckChangeListener(this));
        }
    }
}

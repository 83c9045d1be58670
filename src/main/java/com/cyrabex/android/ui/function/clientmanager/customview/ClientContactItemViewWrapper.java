/*
 * Builds a ClientContactItemView in code. create runs the private constructor, then
 * onFinishInflate, which inflates the contact_item layout once and notifies this object.
 * onViewChanged then looks up the child views and hooks row clicks and long clicks to the base
 * class handlers. Use create rather than the constructor, or the view fields stay null.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cyrabex.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClientContactItemViewWrapper extends ClientContactItemView
        implements HasViews, OnViewChangedListener {

    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    private ClientContactItemViewWrapper(Context context) {
        super(context);
        // Swaps in this view's own notifier just long enough to register itself, then restores the
        // previous one so other views' registrations are unaffected.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClientContactItemView create(Context context) {
        ClientContactItemViewWrapper instance = new ClientContactItemViewWrapper(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public final void onFinishInflate() {
        // The flag stops a repeated onFinishInflate from inflating the layout twice and adding
        // duplicate children.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.contact_item, this);
            viewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        rowLayout = (LinearLayout) hasViews.findViewById(R.id.row_layout);
        checkBox = (CheckBox) hasViews.findViewById(R.id.check_box);
        valueText = (TextView) hasViews.findViewById(R.id.value);
        subtitleText = (TextView) hasViews.findViewById(R.id.subtitle);
        titleText = (TextView) hasViews.findViewById(R.id.title);
        // Looked up again by id; if the layout lacks it, no listeners are attached and the row
        // does not react to clicks.
        View view_row_layout = hasViews.findViewById(R.id.row_layout);
        if (view_row_layout != null) {
            view_row_layout.setOnClickListener(new RowClickListener(this));
        }
        View view_row_layout_2 = hasViews.findViewById(R.id.row_layout);
        if (view_row_layout_2 != null) {
            view_row_layout_2.setOnLongClickListener(new RowLongClickListener(this));
        }
    }
}

/*
 * Builds a ClientInfoRowsView in code. create calls the private constructor, which registers this
 * view with its own notifier. It then calls onFinishInflate, which inflates the
 * client_detail_info_rows layout once and triggers onViewChanged to fill the six row and text
 * fields. setRowTexts needs those fields, so it works only after create returns.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cyrabex.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClientInfoRowsViewWrapper extends ClientInfoRowsView
        implements HasViews, OnViewChangedListener {

    private boolean inflated = false;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    private ClientInfoRowsViewWrapper(Context context) {
        super(context);
        // Registration goes to this instance's notifier, and the previous global notifier is put
        // back right after.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClientInfoRowsView create(Context context) {
        ClientInfoRowsViewWrapper instance = new ClientInfoRowsViewWrapper(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public final void onFinishInflate() {
        // Guards against inflating the layout a second time if onFinishInflate runs again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.client_detail_info_rows, this);
            viewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Only looks up fields here; these rows get no listeners.
        secondRow = (LinearLayout) hasViews.findViewById(R.id.client_detail_row_2);
        thirdRow = (LinearLayout) hasViews.findViewById(R.id.client_detail_row_3);
        secondText = (TextView) hasViews.findViewById(R.id.client_detail_row_2_text);
        firstRow = (LinearLayout) hasViews.findViewById(R.id.client_detail_row_1);
        thirdText = (TextView) hasViews.findViewById(R.id.client_detail_row_3_text);
        firstText = (TextView) hasViews.findViewById(R.id.client_detail_row_1_text);
    }
}

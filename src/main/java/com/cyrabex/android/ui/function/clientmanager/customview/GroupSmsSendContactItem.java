/*
 * A contact row view that mirrors its check box state into the bound ContactItem and the status
 * text, and reports each change to the hosting BirthdayReminderActivity. Instances come from
 * GroupSmsSendContactItemImpl.create, which looks up the views and attaches the click and check
 * listeners.
 */
package com.cyrabex.android.ui.function.clientmanager.customview;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrabex.android.model.member.ContactItem;
import com.cyrabex.android.ui.function.clientmanager.BirthdayReminderActivity;

import net.cyrabex.android.R;

import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_group_sms_send_contact)
public class GroupSmsSendContactItem extends LinearLayout {

    @ViewById
    TextView nameView;
    @ViewById
    TextView phoneView;
    @ViewById
    TextView statusView;
    @ViewById
    CheckBox checkBox;
    @ViewById
    LinearLayout container;
    ContactItem contact;
    
    private BirthdayReminderActivity activity;
    
    public GroupSmsSendContactItem(Context context) {
        
        super(context);
        // Because of this cast, a row can only be created with a BirthdayReminderActivity context;
        // any other context throws ClassCastException.
        activity = (BirthdayReminderActivity) context;
        
    }
    
    @CheckedChange
    final void onContactChecked(boolean isChecked) {

        if (isChecked) {
            statusView.setText("选中");
        } else {
            statusView.setText("未选中");
        }
        // contact must be assigned before the check box first changes state, or this call throws
        // NullPointerException.
        contact.setSelected(isChecked);
        activity.refreshSelectAllLabel(isChecked);
        
    }
    
}

/*
 * Lists contacts for ContactPickerActivity. Each row view is bound to its contact and to this
 * adapter, and reports checkbox changes through onContactChecked, which updates the contact, the
 * activity's confirm button and the select-all state. The presenter answers selection questions
 * over all contacts, not just the rows shown.
 */
package com.cyrabex.android.presenter.function.clientmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyrabex.android.model.member.ContactItem;
import com.cyrabex.android.ui.function.clientmanager.ContactPickerActivity;
import com.cyrabex.android.ui.function.clientmanager.customview.ClientMemberItemView;
import com.cyrabex.android.ui.function.clientmanager.customview.ClientMemberItemViewWrapper;

import java.util.ArrayList;
import java.util.List;

import net.cyrabex.android.util.QfLog;

public final class ContactPickerAdapter extends BaseAdapter {
    ContactPickerPresenter presenter;
    ContactPickerActivity activity;
    List<ContactItem> contacts;

    public ContactPickerAdapter(ContactPickerPresenter presenter, ContactPickerActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
        // Shares the presenter's filtered list object, so in-place filtering shows up after a
        // redraw; setContacts swaps in another list and ends that sharing.
        this.contacts = presenter.filteredContacts;

    }

    public void onContactChecked(ContactItem item, boolean checked) {
        QfLog.logInfo("onItemSelect方法中，当checkbox状态改变之后，isChecked的值：" + checked);
        item.setSelected(checked);
        if (checked) {

            activity.setConfirmEnabled(true);
            QfLog.logInfo("当选中一个按钮的时候判断当前是否为全选状态："
                    + ("当前是否为全选状态：" + !presenter.allSelected()));
            // Checked: confirm is enabled, and state 0 is set only once every contact, shown or
            // not, is selected.
            if (presenter.allSelected()) {
                activity.setSelectState(0);
            }

        } else {
            // Unchecked: confirm is disabled when nothing is left selected; otherwise state 1 is
            // set.
            if (!presenter.hasSelection()) {

                activity.setConfirmEnabled(false);
            } else {
                QfLog.logInfo("当前的状态为有选中，非全选状态");

                activity.setSelectState(1);
            }
        }
    }

    public void setContacts(List<ContactItem> members) {
        this.contacts = (members == null) ? new ArrayList<ContactItem>() : members;
        this.notifyDataSetChanged();

    }

    public boolean selectAll(boolean selected) {
        // A null or empty list returns false and does not redraw.
        if (contacts == null || contacts.size() == 0) {
            return false;
        }

        for (ContactItem item : contacts) {
            item.setSelected(selected);
        }

        this.notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClientMemberItemView itemView = (ClientMemberItemView) convertView;
        // Reuses the recycled row when present; otherwise a new row view is created from the
        // activity.
        if (itemView == null) {
            itemView = ClientMemberItemViewWrapper.create(activity);
        }
        itemView.bind(contacts.get(position), this);
        return itemView;
    }

}

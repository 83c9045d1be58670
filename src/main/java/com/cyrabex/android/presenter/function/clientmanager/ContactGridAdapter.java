/*
 * Lays out a flat list of contacts as a grid of rows, each row holding three names, for a list
 * whose rows are ClientInfoRowsView items. getCount turns the contact count into a row count.
 * getView fills a recycled or new row with three labels that getRowLabels reads from positions
 * position*3 to position*3+2, using the name, or its pinyin form when the name is empty. The
 * contacts list is kept by reference, so changes to it appear once the list is told to refresh.
 */
package com.cyrabex.android.presenter.function.clientmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import com.cyrabex.android.model.member.ContactItem;
import com.cyrabex.android.ui.function.clientmanager.customview.ClientInfoRowsView;
import com.cyrabex.android.ui.function.clientmanager.customview.ClientInfoRowsViewWrapper;

/**
 * 联系人表的列表适配器
 */
public final class ContactGridAdapter extends BaseAdapter {

    Context context;
    List<ContactItem> contacts;

    /**
     * 联系人表
     */
    public ContactGridAdapter(Context context, List<ContactItem> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        // Rounds contacts/3 up but never goes below one row: 0 contacts give 1 row with null
        // labels, 6 give 2, and 7 give 7/3+1 = 3.
        int totalRows = 0;
        int totalContacts = contacts.size();
        if (totalContacts <= 3) {
            totalRows = 1;
        } else if (totalContacts % 3 == 0) {
            totalRows = totalContacts / 3;
        } else {
            totalRows = (totalContacts / 3) + 1;
        }
        return totalRows;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClientInfoRowsView view = (ClientInfoRowsView) convertView;
        if (view == null) {
            view = ClientInfoRowsViewWrapper.create(context);
        }
        view.setRowTexts(getRowLabels(position)[0], getRowLabels(position)[1],
                getRowLabels(position)[2]);

        return view;
    }

    private String[] getRowLabels(int position) {
        String[] rowLabels = new String[3];
        ContactItem item = null;
        ContactItem item1 = null;
        ContactItem item2 = null;
        // When fewer than three contacts remain, the first out-of-range get throws and is
        // swallowed, so the later items stay null; for example, 7 contacts at row 2 read index 6
        // only.
        try {
            item = contacts.get(position * 3);
            item1 = contacts.get(position * 3 + 1);
            item2 = contacts.get(position * 3 + 2);
        } catch (Exception e) {
            // do nothing
        }
        // A null item ends this block at its slot, so that label and the ones after it stay null.
        try {
            rowLabels[0] = "".equals(item.getName()) ? item.getNamePinyin() : item
                    .getName();
            rowLabels[1] = "".equals(item1.getName()) ? item1.getNamePinyin() : item1
                    .getName();
            rowLabels[2] = "".equals(item2.getName()) ? item2.getNamePinyin() : item2
                    .getName();
        } catch (Exception e) {
            // do nothing
        }
        return rowLabels;
    }

}

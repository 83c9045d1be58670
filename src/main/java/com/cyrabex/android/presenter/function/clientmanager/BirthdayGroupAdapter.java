/*
 * Shows one list row per distinct birthday among the contacts, with the dates parsed as integers
 * and sorted ascending. Each row view is bound to its date string and to this adapter, so it can
 * call getItemsForDate and the selection methods. All of these work on the same contact objects
 * given to the constructor, so changing a selection through them changes the contact itself.
 */
package com.cyrabex.android.presenter.function.clientmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.cyrabex.android.model.member.ContactItem;

import com.cyrabex.android.ui.function.clientmanager.customview.GroupSmsSendDateSection;
import com.cyrabex.android.ui.function.clientmanager.customview.GroupSmsSendDateSectionImpl;

public final class BirthdayGroupAdapter extends BaseAdapter {
    Context context;

    private List<String> dates;
    private List<ContactItem> items;

    public BirthdayGroupAdapter(List<ContactItem> items,Context context) {
        this.context = context;
        this.dates = groupByDate(items);
    }

    /**
     * Keeps the list for later lookups, then collects distinct birthdays as base-10 integers and
     * sorts them numerically; e.g. "1201", "0315", "315" give ["315", "1201"]. A birthday that is
     * not a plain number throws NumberFormatException.
     */
    private List<String> groupByDate(List<ContactItem> items) {
        this.items = items;
        List<Integer> tempDates = new ArrayList<Integer>();
        for (ContactItem item : items) {
            if (!tempDates.contains(Integer.parseInt(item.getBirthday(), 10))) {
                tempDates.add(Integer.parseInt(item.getBirthday(), 10));
            }
        }
        Collections.sort(tempDates);
        List<String> retDates = new ArrayList<String>();
        for(Integer item : tempDates){
            retDates.add(String.valueOf(item));
        }
        return retDates;
    }

    /**
     * Matches the birthday in the same numeric form as the date rows ("0315" matches "315").
     */
    public List<ContactItem> getItemsForDate(String date) {
        List<ContactItem> dateItems = new ArrayList<ContactItem>();
        for (ContactItem item : items) {
            if (String.valueOf(Integer.parseInt(item.getBirthday(), 10)).equals(date)) {
                dateItems.add(item);
            }
        }
        return dateItems;
    }

    /**
     * Each contact falls under exactly one date row, so walking the rows reaches every contact
     * once before the redraw.
     */
    public void setAllSelected(boolean selected) {
        for (String date : dates) {
            List<ContactItem> subItems = this.getItemsForDate(date);

            for (ContactItem item : subItems) {
                item.setSelected(selected);
            }
        }

        this.notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // Counts selected entries up to the first unselected one; the count reaches the list size
        // only when all are selected, and an empty list counts as all selected.
        int counter = 0;
        for (ContactItem item : items) {
            if (!item.isSelected()) {
                break;
            } else {
                counter++;
            }
        }
        if (counter == items.size()) {
            return true;
        }
        return false;
    }

    public List<ContactItem> getSelectedItems() {
        List<ContactItem> selections = new ArrayList<ContactItem>();
        for (ContactItem item : items) {
            if (item.isSelected()) {
                selections.add(item);
            }
        }
        return selections;
    }

    @Override
    public int getCount() {
        // Counts date rows, not contacts.
        return this.dates.size();
    }

    @Override
    public Object getItem(int position) {
        return this.dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is taken to be a date section view; only a missing one is created.
        GroupSmsSendDateSection dateView = (GroupSmsSendDateSection) convertView;
        if (dateView == null) {
            dateView = GroupSmsSendDateSectionImpl.create(context);
        }
        dateView.bind(dates.get(position), this);
        return dateView;
    }

}

/*
 * Dropdown adapter for an auto-complete field. The filter runs off the UI thread, locks the names
 * list while it scans it and builds a new list of matches. publishResults then replaces the shown
 * list and notifies the view. getCount, getItem and getView read only the shown list, and reset
 * clears the suggestions without touching names.
 */
package net.cyrabex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 开户网点输入框的联想列表：从网点名称列表（调用方随时重填）里挑出含有所输文字的项。
 */
public final class BankBranchAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    /**
     * List owned by the caller, which the filter locks while scanning; elements are turned into
     * text with String.valueOf, so any element type works.
     */
    private final List names;
    /**
     * Replaced, never edited, on each filter result or reset, so a list the view has already read
     * is not changed under it.
     */
    private ArrayList<String> shown = new ArrayList<String>();

    public BankBranchAdapter(Context context, List names) {
        this.context = context;
        this.names = names;
    }

    /** 清空当前显示的联想项 */
    public final void reset() {
        shown = new ArrayList<String>();
        notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        return shown.size();
    }

    @Override
    public final Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are cast to TextView, which works because the root of the dropdown item
        // layout is a TextView.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(
                    android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        view.setText(shown.get(position));
        return view;
    }

    @Override
    public final Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<String> matched = new ArrayList<String>();
                // A null constraint becomes the empty key, and every name contains "", so all
                // names match; input such as "  Road " is trimmed to "Road".
                String key = constraint == null ? "" : constraint.toString().trim();
                synchronized (names) {
                    for (Object o : names) {
                        String name = String.valueOf(o);
                        // A case-sensitive substring test anywhere in the name.
                        if (name.contains(key)) {
                            matched.add(name);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matched;
                results.count = matched.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shown = (ArrayList<String>) results.values;
                // With no matches the view is told the data is invalid rather than changed.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}

/*
 * Shows activity.visibleMembers as a list of check boxes, each labelled with the member's name and
 * phone. Checked state lives in activity.checkedStates, keyed by row position, not in the views.
 * getView reads it on every bind, and a click goes to activity.toggleChecked, so views can be
 * recycled without losing marks.
 */
package net.cyrabex.android.member;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import net.cyrabex.android.function.clientmanager.ClientInfo;
import net.cyrabex.android.util.DensityUtils;

/**
 * 群发短信时选收信会员的列表：每行一个勾选框，勾选状态在 checkedStates（按行号）。
 */
final class TradeListAdapter extends BaseAdapter {
    private final MembersManageActivity2 activity;

    TradeListAdapter(MembersManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // visibleMembers must be non-null whenever the list asks for rows.
        return activity.visibleMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.visibleMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckBox box;
        // Padding and text colour are set only on newly made boxes. A recycled box keeps the ones
        // it already had.
        if (convertView instanceof CheckBox) {
            box = (CheckBox) convertView;
        } else {
            int padding = DensityUtils.dip2px(activity, 10);
            box = new CheckBox(activity);
            box.setPadding(padding, padding, padding, padding);
            box.setTextColor(Color.BLACK);
        }
        ClientInfo member = (ClientInfo) getItem(position);
        // A null name shows as an empty string. The phone is concatenated as is.
        String name = member.getCustomerName() == null ? "" : member.getCustomerName();
        box.setText(name + "  " + member.getPhone());
        // A missing or null entry counts as unchecked.
        box.setChecked(Boolean.TRUE.equals(activity.checkedStates.get(position)));
        // A new listener is set on every bind. A recycled box therefore toggles the row it
        // currently shows, not the one it was created for.
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.toggleChecked(position);
            }
        });
        return box;
    }
}

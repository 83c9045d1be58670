/*
 * Builds each member row in code, with no layout file: a horizontal LinearLayout holding a grey
 * avatar ImageView at child 0 and a black TextView at child 1. Rows come from the activity's
 * visibleMembers list by position. The selection tint comes from selectionMap, keyed by that same
 * position. Avatars load through the activity's uploader when one is set.
 */
package net.cyrabex.android.member;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import net.cyrabex.android.function.clientmanager.ClientInfo;
import net.cyrabex.android.util.DensityUtils;
import net.cyrabex.android.util.Utils;

/**
 * 会员列表：头像、姓名和号码；selectionMap 里为 1 的行是选中的会员。
 */
final class MemberListAdapter extends BaseAdapter {
    private final MembersManageActivity2 activity;
    /** 行号 -> 1 选中 / 0 未选中 */
    final HashMap<Integer, Integer> selectionMap = new HashMap<Integer, Integer>();

    MemberListAdapter(MembersManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        ImageView avatar;
        TextView text;
        // A recycled row is assumed to have the avatar at index 0 and the text at index 1, which
        // is the order the else branch adds them in.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            avatar = (ImageView) row.getChildAt(0);
            text = (TextView) row.getChildAt(1);
        } else {
            int padding = DensityUtils.dip2px(activity, 8);
            int size = DensityUtils.dip2px(activity, 40);
            row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            avatar = new ImageView(activity);
            avatar.setBackgroundColor(Color.LTGRAY);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            text = new TextView(activity);
            text.setPadding(padding, 0, 0, 0);
            text.setTextColor(Color.BLACK);
            row.addView(text);
        }
        ClientInfo member = (ClientInfo) getItem(position);
        // A null name shows as an empty string, so the row still reads as just the number, grouped
        // with the activity's space separator.
        String name = member.getCustomerName() == null ? "" : member.getCustomerName();
        text.setText(name + "  " + Utils.formatPhoneNumber(member.getPhone(), MembersManageActivity2.space));
        Integer selected = selectionMap.get(position);
        // A missing key and 0 both mean unselected, so rows never touched stay white.
        row.setBackgroundColor(selected != null && selected == 1 ? Color.rgb(0xd6, 0xe9, 0xfb) : Color.WHITE);
        String url = member.getSmallPhotoUrl();
        // Clearing the drawable matters for recycled rows; without it, a member with no photo
        // would keep the avatar of the row's previous member.
        if (url != null && !url.equals("") && activity.uploader != null) {
            activity.uploader.id(avatar).image(url);
        } else {
            avatar.setImageDrawable(null);
        }
        return row;
    }
}

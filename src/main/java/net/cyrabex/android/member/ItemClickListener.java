/*
 * Turns a list tap into a data index, makes that member current, marks only its row in
 * selectionMap and opens MemberTradeHistoryActivity in modify mode with the member's fields. The
 * result returns to the activity under request code 999.
 */
package net.cyrabex.android.member;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.cyrabex.android.function.clientmanager.ClientInfo;

/**
 * 点会员列表的一行：选中这个会员并打开他的交易明细（可编辑），返回时按请求码 999 更新列表。
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    private final MembersManageActivity2 activity;

    ItemClickListener(MembersManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views shift positions: with one header, position 3 gives index 2. A tap on a
        // header gives a negative index and is ignored.
        int index = position - activity.memberListView.getHeaderViewsCount();
        if (index < 0 || index >= activity.visibleMembers.size()) {
            return;
        }
        ClientInfo member = (ClientInfo) activity.visibleMembers.get(index);
        activity.currentMember = member;
        // Keeps the raw list position, header rows included, as a string.
        activity.selectedPosition = String.valueOf(position);
        activity.memberAdapter.selectionMap.clear();
        for (int i = 0; i < activity.visibleMembers.size(); i++) {
            // Every entry is rewritten, so exactly one row maps to 1 afterwards.
            activity.memberAdapter.selectionMap.put(i, i == index ? 1 : 0);
        }
        activity.memberAdapter.notifyDataSetChanged();

        Intent intent = new Intent(activity, MemberTradeHistoryActivity.class);
        intent.putExtra("type", "modify");
        intent.putExtra("id", member.getCustomerId());
        intent.putExtra("name", member.getCustomerName());
        intent.putExtra("memberNum", member.getPhone());
        intent.putExtra("smallUrl", member.getSmallPhotoUrl());
        intent.putExtra("bigUrl", member.getBigPhotoUrl());
        // True only when sex is the string 2.
        intent.putExtra("females", "2".equals(member.getSex()));
        intent.putExtra("comments", member.getNote());
        activity.startActivityForResult(intent, 999);
    }
}

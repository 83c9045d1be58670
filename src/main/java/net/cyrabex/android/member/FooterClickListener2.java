/*
 * Collects the phones of checked rows and starts MemberSendMsgActivity with them, or shows a toast
 * and stays when none is checked. checkedStates is read by the same index as visibleMembers, so
 * the two must stay aligned. A null state counts as unchecked through Boolean.TRUE.equals.
 */
package net.cyrabex.android.member;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import net.cyrabex.android.function.clientmanager.ClientInfo;

/**
 * “下一步”：把勾选的会员的手机号交给发送短信页面（extra "people"）。
 */
final class FooterClickListener2 implements View.OnClickListener {
    private final MembersManageActivity2 activity;

    FooterClickListener2(MembersManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> people = new ArrayList<String>();
        for (int i = 0; i < activity.visibleMembers.size(); i++) {
            if (Boolean.TRUE.equals(activity.checkedStates.get(i))) {
                people.add(((ClientInfo) activity.visibleMembers.get(i)).getPhone());
            }
        }
        if (people.isEmpty()) {
            activity.showToast("请先选择会员");
            return;
        }
        Intent intent = new Intent(activity, MemberSendMsgActivity.class);
        // An ArrayList of String is Serializable, so this resolves to the Serializable putExtra
        // overload.
        intent.putExtra("people", people);
        activity.startActivity(intent);
    }
}

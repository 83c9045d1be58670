/*
 * Dismisses the guide dialog before opening the add-member page, passing whatever is in
 * searchField, possibly empty, as the prefilled number.
 */
package net.cyrabex.android.member;

import android.content.DialogInterface;

/**
 * 引导对话框的“确定”：去添加第一个会员。
 */
final class ConfirmDialogPositiveListener implements DialogInterface.OnClickListener {
    private final MembersManageActivity2 activity;

    ConfirmDialogPositiveListener(MembersManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.openAddMember(activity.searchField.getText().toString());
    }
}

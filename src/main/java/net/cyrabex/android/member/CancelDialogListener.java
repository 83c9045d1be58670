/*
 * Starts LoginActivity with fromExit set to true, then calls finishAll on the application. The
 * login screen is requested before the other screens are closed.
 */
package net.cyrabex.android.member;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.account.LoginActivity;
import net.cyrabex.android.base.BaseApplication;

/**
 * 会话失效（1117）：打开登录页并关闭其余界面。
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
    private final MembersManageActivity2 activity;

    CancelDialogListener(MembersManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        intent.putExtra("fromExit", true);
        activity.startActivity(intent);
        BaseApplication.instance.finishAll();
    }
}

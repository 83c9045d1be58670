/*
 * Keeps no state and ignores its constructor argument; a click calls the application's finishAll
 * to close every activity it tracks.
 */
package net.cyrabex.android.member;

import android.content.DialogInterface;

import net.cyrabex.android.base.BaseApplication;

/**
 * 服务器要求退出：关闭全部界面。
 */
final class ExitDialogListener implements DialogInterface.OnClickListener {
    ExitDialogListener(MembersManageActivity2 activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseApplication.instance.finishAll();
    }
}

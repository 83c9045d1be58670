/*
 * Dismisses the dialog whichever button was pressed, and does nothing else.
 */
package net.cyrabex.android.member;

import android.content.DialogInterface;

/**
 * 只关闭对话框。
 */
final class NoticeDialogListener implements DialogInterface.OnClickListener {
    NoticeDialogListener(MembersManageActivity2 activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Dialog button listener for the teaching screen whose onClick is empty, so a press has no effect
 * beyond what the dialog does by itself.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;

/**
 * <p>Title: TeachUsersDialogDismissListener </p>
 *
 * <p>Description: 提示对话框点击监听</p>
 *
 */
final class TeachUsersDialogDismissListener implements DialogInterface.OnClickListener {

    private TeachUsersActivity activity;

    TeachUsersDialogDismissListener(TeachUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}

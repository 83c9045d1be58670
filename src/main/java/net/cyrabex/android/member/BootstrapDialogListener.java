/*
 * Stores memberUse as true with commit, which writes synchronously before the dialog is dismissed,
 * so later checks of that flag already see it.
 */
package net.cyrabex.android.member;

import android.content.DialogInterface;

/**
 * 首次使用说明的“开通”：记下已看过（memberUse），以后不再显示。
 */
final class BootstrapDialogListener implements DialogInterface.OnClickListener {
    private final MembersManageActivity2 activity;

    BootstrapDialogListener(MembersManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MembersManageActivity2.prefs.edit().putBoolean("memberUse", true).commit();
        dialog.dismiss();
    }
}

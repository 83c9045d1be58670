/*
 * No-op dialog button listener, used by Utils.showAlert so its button only dismisses the dialog.
 */
package net.cyrabex.android.util;

import android.content.DialogInterface;

/**
 * 不处理对话框事件
 * 
 */
final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}

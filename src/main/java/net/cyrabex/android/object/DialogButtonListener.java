/*
 * On each click of the view it is attached to, calls finish on the BaseDialog passed in at
 * construction.
 */
package net.cyrabex.android.object;

import android.view.View;

/**
 * 消息对话框的确定按钮：关闭对话框。
 */
final class DialogButtonListener implements View.OnClickListener {
    private final BaseDialog dialog;

    DialogButtonListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.finish();
    }
}

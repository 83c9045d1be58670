/*
 * Holds every view change for MembersManageActivity2 so background tasks such as the repeat loop
 * only post codes. Message 8 copies displayAmount into amountField and puts the cursor at its end;
 * message 12 only redraws the adapter.
 */
package net.cyrabex.android.member;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;

/**
 * 会员首页的界面消息：8 显示金额，9 删掉搜索框光标前的一个字（退格键），12 刷新会员列表。
 */
final class MainHandler extends Handler {
    private final MembersManageActivity2 activity;

    MainHandler(MembersManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                activity.amountField.setText(activity.displayAmount);
                activity.amountField.setSelection(activity.displayAmount.length());
                break;
            case 9:
                Editable editable = activity.searchField.getEditableText();
                int end = activity.searchField.getSelectionStart();
                // A selection outside the text, such as -1 when the field has none, falls back to
                // deleting at the end.
                if (end < 0 || end > editable.length()) {
                    end = editable.length();
                }
                // At position 0 nothing is deleted, so holding backspace on an empty field is
                // harmless.
                if (end > 0) {
                    editable.delete(end - 1, end);
                }
                // inputBuffer follows the field after every delete.
                activity.inputBuffer = editable.toString();
                break;
            case 12:
                activity.memberAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}

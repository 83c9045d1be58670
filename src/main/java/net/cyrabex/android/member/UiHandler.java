/*
 * Handles progress messages for MemberEditActivity.progressBar on this handler's thread. Any what
 * value other than 1 or 2 is ignored.
 */
package net.cyrabex.android.member;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 编辑会员页的上传进度：1 显示进度（arg1 为百分比），2 上传结束隐藏进度条。
 */
final class UiHandler extends Handler {
    private final MemberEditActivity activity;

    UiHandler(MemberEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every what-1 message makes the bar visible again, even after a what-2 has hidden it.
        if (msg.what == 1) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(msg.arg1);
        } else if (msg.what == 2) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}

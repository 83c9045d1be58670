/*
 * Updates the activity's circleProgress view from upload messages. It is built without a Looper
 * argument, so it handles messages on the looper of the thread that creates it, which must own
 * that view. Any other what is ignored.
 */
package net.cyrabex.android.member;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 交易后新增会员页的上传进度：1 显示进度（arg1 为百分比），2 上传结束隐藏进度条。
 */
final class AddMemberHandler extends Handler {
    private final MemberAddFromResultActivity activity;

    AddMemberHandler(MemberAddFromResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.circleProgress.setVisibility(View.VISIBLE);
            activity.circleProgress.setProgress(msg.arg1);
        } else if (msg.what == 2) {
            activity.circleProgress.setVisibility(View.GONE);
        }
    }
}

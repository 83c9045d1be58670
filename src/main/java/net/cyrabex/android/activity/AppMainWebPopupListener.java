/*
 * Share button on the web page: it calls dismissPopup on the web activity first and then starts
 * ShareDialogActivity with no extras.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.function.account.activity.ShareDialogActivity;

/**
 * 店铺口碑页的分享按钮：关掉已打开的弹出菜单，再打开分享面板（微信好友、朋友圈）。
 */
final class AppMainWebPopupListener implements View.OnClickListener {
    final AppMainWebActivity activity;

    AppMainWebPopupListener(AppMainWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Runs before the new screen starts, so the popup is not left open behind it.
        this.activity.dismissPopup();
        this.activity.startActivity(new Intent(this.activity, ShareDialogActivity.class));
    }
}

/*
 * Banner tap handler set by AccountEditHandler for code 14; it reaches the activity through the
 * handler's field, logs an analytics event and shows a fixed short toast, without opening any
 * screen.
 */
package net.cyrabex.android.function.account.activity;

import android.view.View;

import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Toaster;

final class MmwdHintClickListener implements View.OnClickListener {

    final AccountEditHandler handler;

    MmwdHintClickListener(AccountEditHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.onEvent(handler.activity, "EDIT_MMWD_ON");
        Toaster.showShortToast(handler.activity, "请到喵喵微店管理您的店铺");
    }

}

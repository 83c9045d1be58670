/*
 * Banner tap handler set by AccountEditHandler for code 15. It logs an analytics event, then
 * starts AppMainWebActivity with a bundle holding three extras: a web address under webURL, a
 * drawable id under iconId, and under titleName the mmwd_title string, resolved through the
 * activity.
 */
package net.cyrabex.android.function.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.activity.AppMainWebActivity;
import net.cyrabex.android.util.AnalyticsHelper;

final class MmwdOpenClickListener implements View.OnClickListener {

    final AccountEditHandler handler;

    MmwdOpenClickListener(AccountEditHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.onEvent(handler.activity, "EDIT_MMWD_OFF");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("webURL", "http://shop.example/");
        bundle.putInt("iconId", R.drawable.tab_shanghu);
        bundle.putString("titleName", handler.activity.getString(R.string.mmwd_title));
        intent.putExtras(bundle);
        intent.setClass(handler.activity, AppMainWebActivity.class);
        handler.activity.startActivity(intent);
    }

}

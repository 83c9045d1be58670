/*
 * Logs an analytics event and then opens AppMainWebActivity on a fixed page. The page URL, an icon
 * resource id and a localized title travel in a Bundle under the keys "webURL", "iconId" and
 * "titleName". The edit activity passed to the constructor is both the analytics context and the
 * launcher.
 */
package net.cyrabex.android.function.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.activity.AppMainWebActivity;
import net.cyrabex.android.util.AnalyticsHelper;

final class ZhidahaoClickListener implements View.OnClickListener {
	final AccountEditActivity accountEditActivity;

	ZhidahaoClickListener(AccountEditActivity activity) {
		this.accountEditActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		AnalyticsHelper.onEvent(this.accountEditActivity, "EDIT_ZHIDAHAO");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("webURL", "http://m.shop.example/zhidahao");
		bundle.putInt("iconId", R.drawable.zhidaohao_ico);
		bundle.putString("titleName",
				this.accountEditActivity.getString(R.string.app_name_zhidahao));
		intent.putExtras(bundle);
		intent.setClass(this.accountEditActivity, AppMainWebActivity.class);
		this.accountEditActivity.startActivity(intent);
	}
}

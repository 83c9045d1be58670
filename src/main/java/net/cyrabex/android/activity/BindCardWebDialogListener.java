/*
 * Dialog button handler that records a bind-card analytics event and then opens AppMainWebActivity
 * on a fixed bank-info page. The page address, an icon and a title travel as Bundle extras.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import net.cyrabex.android.R;

final class BindCardWebDialogListener implements DialogInterface.OnClickListener {
	final ChoosePaymentMethodActivity activity;

	BindCardWebDialogListener(ChoosePaymentMethodActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		net.cyrabex.android.util.AnalyticsHelper.onEvent(this.activity, "CLICK_BIND_CARD");

		Bundle bundle = new Bundle();
		bundle.putString("webURL", "https://pay.example/mobile/partials/bankinfosubmit");
		// iconId carries a drawable resource id as an int, not an image.
		bundle.putInt("iconId", R.drawable.tab_shuaka);
		// The title is resolved from a string resource at click time, so it matches the current
		// locale.
		bundle.putString("titleName", this.activity.getString(R.string.bund_bankcard));

		Intent intent = new Intent(this.activity, AppMainWebActivity.class);
		intent.putExtras(bundle);
		this.activity.startActivity(intent);
	}
}

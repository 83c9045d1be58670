/*
 * Dialog button handler that opens AppMainWebActivity on a fixed sign-up page. It passes the page
 * address, an icon resource id and a title in a Bundle, and unlike the bind-card handler it logs
 * no analytics event.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import net.cyrabex.android.R;

final class SignupWebDialogListener implements DialogInterface.OnClickListener {
	final ChoosePaymentMethodActivity activity;

	SignupWebDialogListener(ChoosePaymentMethodActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Bundle bundle = new Bundle();
		bundle.putString("webURL", "https://pay.example/mobile/account/signup2");
		bundle.putInt("iconId", R.drawable.tab_shuaka);
		// The title is read from a string resource at click time, so it matches the current
		// locale.
		bundle.putString("titleName", this.activity.getString(R.string.easy_register_user));

		Intent intent = new Intent(this.activity, AppMainWebActivity.class);
		intent.putExtras(bundle);
		this.activity.startActivity(intent);
	}
}

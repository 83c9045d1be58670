/*
 * Opens the sign-up web page in AppMainWebActivity from AcquiringActivity when a dialog button is
 * pressed. The page address and a localized title are passed as extras.
 */
package net.cyrabex.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import net.cyrabex.android.R;

final class SignupWebClickListener implements DialogInterface.OnClickListener {
    final AcquiringActivity activity;

    SignupWebClickListener(AcquiringActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
		Bundle extras = new Bundle();
		// The address is fixed in this string, so pointing the button at another sign-up page
		// means changing it here.
		extras.putString("webURL", "https://merchant-portal.example/mobile/account/signup2");
        extras.putString("titleName", activity.getString(R.string.signup_applyfor));
		Intent intent = new Intent(activity, AppMainWebActivity.class);
		intent.putExtras(extras);
        activity.startActivity(intent);
    }
}

/*
 * Opens the phone dialer prefilled with the app_hotline string resource. It builds a tel: URI from
 * that number and starts an ACTION_DIAL intent, which lets the user confirm before any call is
 * placed.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.cyrabex.android.R;

final class DealExceptionDialListener implements View.OnClickListener {
    final DealExceptionTradeActivity activity;

    DealExceptionDialListener(DealExceptionTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Uri uri = Uri.parse((new StringBuilder("tel:")).append(activity.getString(R.string.app_hotline)).toString());
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        activity.startActivity(intent);
    }
}

/*
 * Logs a CLICK_AGREEMENT analytics event, then starts AppMainWebActivity with an explicit intent.
 * The intent carries three extras under the keys webURL, iconId and titleName: a fixed page
 * address, the ic_new drawable id and the localized app_agreement string as the title. Nothing is
 * returned from or awaited on the started screen.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.util.AnalyticsHelper;

final class MoreSetAgreementListener implements View.OnClickListener {
    final MoreSetActivity activity;

    MoreSetAgreementListener(MoreSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsHelper.onEvent(activity, "CLICK_AGREEMENT");
        Intent intent;
        Bundle bundle;
        intent = new Intent();
        bundle = new Bundle();
        bundle.putString("webURL", "http://m.merchant-pay.example/pos/signature_contract/");
        bundle.putInt("iconId", R.drawable.ic_new);
        bundle.putString("titleName", activity.getString(R.string.app_agreement));
        intent.putExtras(bundle);
        intent.setClass(activity, net.cyrabex.android.activity.AppMainWebActivity.class);
        activity.startActivity(intent);
    }
}

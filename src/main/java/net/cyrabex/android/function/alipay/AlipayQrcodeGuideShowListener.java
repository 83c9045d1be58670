/*
 * Shows the usage guide overlay: it records the analytics event, sets showingGuide and makes the
 * mask visible. The hide listener clears both again.
 */
package net.cyrabex.android.function.alipay;

import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.util.AnalyticsHelper;

final class AlipayQrcodeGuideShowListener implements View.OnClickListener {
    final AlipayQrcodeActivity activity;

    AlipayQrcodeGuideShowListener(AlipayQrcodeActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
	AnalyticsHelper.onEvent(activity, "QR_GUIDE");

	activity.showingGuide = true;
	activity.findViewById(R.id.qr_guide_mask).setVisibility(View.VISIBLE);

    }

}

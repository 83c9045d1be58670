/*
 * Hides the guide overlay and clears showingGuide, reversing the guide-show listener, so the flag
 * follows the mask's visibility.
 */
package net.cyrabex.android.function.alipay;

import android.view.View;

import net.cyrabex.android.R;

final class AlipayQrcodeGuideHideListener implements View.OnClickListener {
    final AlipayQrcodeActivity activity;

    AlipayQrcodeGuideHideListener(AlipayQrcodeActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
	activity.showingGuide = false;
	activity.findViewById(R.id.qr_guide_mask).setVisibility(View.GONE);

    }

}

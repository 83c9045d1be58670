package net.cyrabex.android.function.alipay;

import android.view.View;

/**
 * Click handler that closes only the result activity; other activities stay as they are.
 */
final class AlipayRepealResultFinishListener implements View.OnClickListener {
    final AlipayRepealResultActivity activity;

    AlipayRepealResultFinishListener(AlipayRepealResultActivity aactivity) {
	activity = aactivity;
    }

    @Override
    public final void onClick(View arg0) {
	activity.finish();
    }

}

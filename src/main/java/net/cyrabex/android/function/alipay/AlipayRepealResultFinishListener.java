/*
 * Button that closes only the result screen and leaves earlier activities in place, unlike the
 * exit listener.
 */
package net.cyrabex.android.function.alipay;

import android.view.View;

final class AlipayRepealResultFinishListener implements View.OnClickListener {
    final AlipayRepealResultActivity activity;

    AlipayRepealResultFinishListener(AlipayRepealResultActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
	activity.finish();
    }

}

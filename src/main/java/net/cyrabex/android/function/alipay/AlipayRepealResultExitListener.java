/*
 * Exit button that closes every activity through the application's finishAll, not just the result
 * screen.
 */
package net.cyrabex.android.function.alipay;

import android.view.View;

import net.cyrabex.android.base.BaseApplication;

final class AlipayRepealResultExitListener implements View.OnClickListener {
    final AlipayRepealResultActivity activity;

    AlipayRepealResultExitListener(AlipayRepealResultActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
	BaseApplication.instance.finishAll();
    }

}

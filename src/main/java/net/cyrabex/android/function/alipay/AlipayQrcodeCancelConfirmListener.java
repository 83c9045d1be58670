/*
 * Confirms cancelling the QR collection. It marks the result posted, records the event and copies
 * the order's syssn from the precreate response into the shared article info along with a fixed
 * code. It then opens the repeal process screen and closes this one.
 */
package net.cyrabex.android.function.alipay;

import android.content.DialogInterface;
import android.content.Intent;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;

final class AlipayQrcodeCancelConfirmListener implements DialogInterface.OnClickListener {
    final AlipayQrcodeActivity activity;

    AlipayQrcodeCancelConfirmListener(AlipayQrcodeActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	activity.resultPosted = true;

	AnalyticsHelper.onEvent(activity, "CLICK_ALLIPAY_QR_CANCEL");

	// responseData must be non-null here, or this throws before the repeal screen opens.
	String syssn = (String) activity.responseData.get("syssn");
	QfLog.logError("syssn:" + syssn);
	BaseApplication.articleInfo.setUnit(syssn);
	BaseApplication.articleInfo.setMaxValue("800101");

	Intent intent = new Intent(activity, AlipayRepealCollectionProcessActivity.class);

	activity.startActivity(intent);

	activity.finish();
    }

}

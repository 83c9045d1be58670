/*
 * Updates TradeDetailActivity for the receipt image and receipt sending steps. Codes 1 and 2 match
 * the result of the image wait in TradeDetailWaitRunnable, and codes 3 to 5 match what
 * TradeDetailResultHandler passes on after a send. Each case first hides or stops a progress
 * indicator, case 1 only while the activity is alive, then shows the outcome.
 */
package net.cyrabex.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import net.cyrabex.android.R;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

/**
 * <p>Title: TradeDetailHandler </p>
 *
 * <p>Description:处理消息类 </p>
 *
 */
final class TradeDetailHandler extends Handler {

    private TradeDetailActivity activity;

    TradeDetailHandler(TradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The bitmap is set only while the activity is alive, and a null bitmap leaves the
                // image view as it was.
                if (!activity.destroyed) {
                    activity.progressBar.setVisibility(View.GONE);
                    if (null != activity.bitmap) {
                        ((ImageView) activity.findViewById(R.id.trade_detail_image))
                                .setImageBitmap(activity.bitmap);
                    }
                }
                break;
            case 2:
                activity.progressBar.setVisibility(View.GONE);
                Toaster.showShortToast(activity,
                        activity.getString(R.string.getting_sign_failed));
                break;
            case 3:
                activity.stopProgressBar();
                // Utils.progressDialog is reached through the class, so the one shared dialog is
                // dismissed once the send has ended.
                Utils.progressDialog.dismiss();
                Toaster.showShortToast(activity, activity.getString(R.string.send_receipt_success));
                TradeDetailActivity.decreaseReceiptCount();
                break;
            case 4:
                activity.stopProgressBar();
                Utils.progressDialog.dismiss();
                // Dialog 3 follows a failed send and dialog 4 a timed-out one; neither is shown
                // while the activity is finishing.
                if(!activity.isFinishing()){
                    activity.showDialog(3);
                }
                break;
            case 5:
                activity.stopProgressBar();
                Utils.progressDialog.dismiss();
                if(!activity.isFinishing()){
                    activity.showDialog(4);
                }
                break;
            default:
                break;
        }
    }

}

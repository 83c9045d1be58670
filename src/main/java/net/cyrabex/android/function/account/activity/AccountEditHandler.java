/*
 * Turns integer codes sent to this Handler into UI changes on AccountEditActivity: the saving
 * progress, the banner's visibility, and the banner's status text and tap action.
 * SaveResultHandler sends code 11 through activity.handler after a successful save.
 */
package net.cyrabex.android.function.account.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;

final class AccountEditHandler extends Handler {

    /**
     * MmwdHintClickListener and MmwdOpenClickListener reach the activity through this field.
     */
    final AccountEditActivity activity;

    AccountEditHandler(AccountEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Every code is logged first; codes without a case end in default and change nothing.
        QfLog.logInfo("recive handlemessage! :" + message.what);
        // 10 shows the saving progress and 11 hides it. 12 and 13 show and hide the banner. 14 and 15 show
        // it with a hint or an open action.
        switch (message.what) {
            case 10:
                activity.showSavingProgress();
                break;

            case 11:
                activity.hideSavingProgress();
                break;
            case 12:
                activity.layoutBanner.setVisibility(View.VISIBLE);
                break;

            case 13:
                activity.layoutBanner.setVisibility(View.GONE);
                break;

            // Each 14 or 15 message sets a fresh listener that replaces the previous one, so a
            // banner tap follows the latest of the two.
            case 14:
                activity.layoutBanner.setVisibility(View.VISIBLE);
                activity.tvStatus.setText(R.string.mmwd_hint);
                activity.layoutBanner.setOnClickListener(new MmwdHintClickListener(this));
                break;

            case 15:
                activity.layoutBanner.setVisibility(View.VISIBLE);
                activity.tvStatus.setText(R.string.mmwd_open);
                activity.layoutBanner.setOnClickListener(new MmwdOpenClickListener(this));
                break;

            // Code 16 only shows a short toast and then runs on into default, which just breaks.
            case 16: {
                Toaster.showShortToast(activity, "暂不能修改省市");
            }
            default:
                break;
        }
    }

}

/*
 * Runs on the Looper of the thread that constructs it and turns msg.what codes into screen actions
 * for AcquiringActivity. The actions are a network toast, an amount check that either animates the
 * keypad or opens ChoosePaymentMethodActivity, an amount-text refresh, opening
 * ChooseQPOSTypeActivity, and dialogs chosen from BaseApplication's ksnResult. Codes the switch
 * does not list do nothing.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.ViewAnimator;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.R;

final class AcquiringHandler extends Handler {
    final AcquiringActivity activity;

    AcquiringHandler(AcquiringActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Every message is dropped once the activity has set destroyed, so a late message cannot
        // touch views or start activities from a finished screen.
        if (!this.activity.destroyed) {
            switch (msg.what) {
                case 4:
                    Toaster.showShortToast(
                            this.activity,
                            this.activity.getString(R.string.snot_good_network));
                    break;
                case 5:
                    AnalyticsHelper.onEvent(this.activity,
                            "CLICK_COLLECTION_BUTTON");
                    // Combines the three string parts into one integer: for example "12", "3" and
                    // "4" give 1200 + 30 + 4 = 1234. Each part must parse as an int, or parseInt
                    // throws NumberFormatException.
                    int amount = Integer.parseInt(this.activity.yuanPart) * 100
                            + Integer.parseInt(this.activity.jiaoPart) * 10
                            + Integer.parseInt(this.activity.fenPart);
                    // A zero amount never leaves this screen; the keypad gets focus and an
                    // animation instead.
                    if (amount == 0) {
                        this.activity.keypadLayout.requestFocus();
                        ViewAnimator.playAnimation(this.activity, this.activity.keypadLayout);
                    } else {
                        Intent intent = new Intent(this.activity,
                                ChoosePaymentMethodActivity.class);
                        intent.putExtra("amount", amount);
                        this.activity.startActivity(intent);
                    }
                    break;
                case 8:
                    this.activity.amountText.setText(this.activity.amountDisplay);
                    this.activity.updatePayButton();
                    break;
                case 6:
                    Intent qposTypeIntent = new Intent();
                    qposTypeIntent.setClass(this.activity, ChooseQPOSTypeActivity.class);
                    qposTypeIntent.putExtra("isFirst", false);
                    this.activity.startActivity(qposTypeIntent);
                    break;
                case 11:
                    // The two checks are independent. Type "4" with an unavailable result shows
                    // dialog 9, type "1" shows dialog 10 whatever isAvailable returns, and any
                    // other type shows nothing.
                    if (!BaseApplication.instance.ksnResult.isAvailable()
                            && BaseApplication.instance.ksnResult.getType().equals("4")) {
                        this.activity.showDialog(9);
                    }
                    if (BaseApplication.instance.ksnResult.getType().equals("1")) {
                        AnalyticsHelper.onEvent(this.activity,
                                "HAVE_NO_QPOS");
                        this.activity.showDialog(10);
                    }
                    break;

            }
        }
    }
}

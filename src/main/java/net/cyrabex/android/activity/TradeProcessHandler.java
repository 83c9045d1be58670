/*
 * On message 1, closes any open TradeDetailActivity, starts TradeProcessActivity and finishes
 * PaintActivity. All of this runs on the handler's thread.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.base.BaseApplication;

final class TradeProcessHandler extends Handler {
    final PaintActivity activity;

    TradeProcessHandler(PaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages that arrive after the activity is destroyed are dropped, so it is not used to
        // start a screen or finished again.
        if (activity.isDestroyed)
            return;
        switch (msg.what) {
        case 1:
            if (BaseApplication.instance.findActivity(TradeDetailActivity.class.getName()) != null)
                BaseApplication.instance.findActivity(TradeDetailActivity.class.getName()).finish();
            Intent intent = new Intent();
            intent.setClass(activity, TradeProcessActivity.class);
            activity.startActivity(intent);
            // PaintActivity finishes after starting the next screen, so pressing back does not
            // return to it.
            activity.finish();
            break;

        }
    }
}

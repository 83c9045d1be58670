package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.TradeRecord;
import net.cyrabex.android.util.Utils;

/**
 * Starts card reading for a credit payment, first checking the reader connection, then the reader
 * type, then the keys.
 */
final class CreditPaySelectInputMethodClickListener implements
        android.view.View.OnClickListener {
    final CreditPaySelectInputMethodActivity activity;

    CreditPaySelectInputMethodClickListener(CreditPaySelectInputMethodActivity
            _creditpayselectinputmethodactivity) {
        this.activity = _creditpayselectinputmethodactivity;
    }

    @Override
    public void onClick(View view) {
        if (Utils.isDoubleClick())
            return;
        // A connected reader goes straight to ReaderActivity, with no check of reader type or
        // keys.
        boolean readerConnected = BaseApplication.instance.readerManager.isConnected();
        if (readerConnected) {
            Intent intent = new Intent(activity, ReaderActivity.class);
            intent.putExtra("text", activity.getResources().getString(2131624576));
            activity.startActivityForResult(intent, 1);
            // A new TradeRecord with priority 7 replaces any earlier trade each time reading
            // starts.
            BaseApplication.currentTrade = null;
            BaseApplication.currentTrade = new TradeRecord();
            BaseApplication.currentTrade.setPriority(7);
            return;
        }
        int qposType = BaseApplication.settings.getQposType();
        // When getQposType returns -1, the reader type is chosen first and no trade is created.
        if (qposType == -1) {
            Intent intent1 = new Intent();
            intent1.setClass(activity, ChooseQPOSTypeActivity.class);
            intent1.putExtra("isFirst", false);
            activity.startActivity(intent1);
            return;
        }
        boolean keysReady = BaseApplication.keysReady;
        // Without keys, dialog 1 is shown and no trade is created.
        if (!keysReady) {
            activity.showDialog(1);
            return;
        } else {
            Intent intent2 = new Intent(activity, ReaderActivity.class);
            intent2.putExtra("text", activity.getResources().getString(2131624576));
            activity.startActivityForResult(intent2, 1);
            BaseApplication.currentTrade = null;
            BaseApplication.currentTrade = new TradeRecord();
            BaseApplication.currentTrade.setPriority(7);
            return;
        }
    }
}

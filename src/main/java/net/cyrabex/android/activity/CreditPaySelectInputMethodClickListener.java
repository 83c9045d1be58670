/*
 * Starts reading a credit card, ignoring double clicks. A connected reader leads straight to
 * ReaderActivity. Otherwise a reader type of -1 opens ChooseQPOSTypeActivity, keys not yet updated
 * show dialog 1, and ReaderActivity opens only when both checks pass. Each ReaderActivity launch
 * also installs a new ArticleInfo.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.R;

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
        boolean readerConnected = BaseApplication.cardReader.isConnected();
        if (readerConnected) {
            Intent intent = new Intent(activity, ReaderActivity.class);
            intent.putExtra("text", activity.getResources().getString(R.string.please_swipe_credit_card));
            // Request code 1 lets this activity's onActivityResult recognise the reader's reply.
            activity.startActivityForResult(intent, 1);
            // A new ArticleInfo with priority 7 replaces any earlier trade each time reading
            // starts.
            BaseApplication.articleInfo = null;
            BaseApplication.articleInfo = new ArticleInfo();
            BaseApplication.articleInfo.setPriority(7);
            return;
        }
        int qposType = BaseApplication.dataEngine.getReaderType();
        // Only -1 leads to the chooser; any other value goes on to the key check.
        if (qposType == -1) {
            Intent intent = new Intent();
            intent.setClass(activity, ChooseQPOSTypeActivity.class);
            intent.putExtra("isFirst", false);
            activity.startActivity(intent);
            return;
        }
        boolean keysUpdated = BaseApplication.keysUpdated;
        if (!keysUpdated) {
            activity.showDialog(1);
            return;
        } else {
            // Same launch and ArticleInfo reset as the connected-reader path above.
            Intent intent = new Intent(activity, ReaderActivity.class);
            intent.putExtra("text", activity.getResources().getString(R.string.please_swipe_credit_card));
            activity.startActivityForResult(intent, 1);
            BaseApplication.articleInfo = null;
            BaseApplication.articleInfo = new ArticleInfo();
            BaseApplication.articleInfo.setPriority(7);
            return;
        }
    }
}

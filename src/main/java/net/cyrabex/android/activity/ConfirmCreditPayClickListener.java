/*
 * Confirms a credit payment: a double click is ignored and a missing network shows dialog 1.
 * Otherwise an analytics event is sent, ReaderActivity is started with an empty bundle, and
 * BaseApplication.articleInfo is replaced by a new ArticleInfo holding the amount, card number,
 * bank, mobile and priority 9.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Utils;

final class ConfirmCreditPayClickListener implements
        android.view.View.OnClickListener {
    final CreditPayConfirmActivity activity;

    ConfirmCreditPayClickListener(CreditPayConfirmActivity
            _creditpayconfirmactivity) {
        this.activity = _creditpayconfirmactivity;
    }

    @Override
    public void onClick(View view) {
        if (Utils.isDoubleClick())
            return;
        boolean networkAvailable = Utils.isNetworkAvailable(activity);
        if (!networkAvailable) {
            activity.showDialog(1);
            return;
        } else {
            AnalyticsHelper.onEvent(activity, "CLICK_CONFIRM_CREDIT");
            Intent intent = new Intent();
            intent.setClass(activity, ReaderActivity.class);
            android.os.Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            // startActivity only queues the launch, so the articleInfo fields set below are in
            // place before ReaderActivity's onCreate runs later on this same main thread.
            activity.startActivity(intent);
            BaseApplication.articleInfo = null;
            BaseApplication.articleInfo = new ArticleInfo();
            BaseApplication.articleInfo.setRemark(String.valueOf(activity.amount));
            BaseApplication.articleInfo.setPriority(9);
            String cardNumber = activity.cardNumber;
            // Group spaces are removed, so "1234 5678" is stored as "12345678".
            cardNumber = cardNumber.replaceAll(" ", "");
            BaseApplication.articleInfo.setThumbnail(cardNumber);
            BaseApplication.articleInfo.setAddress(activity.bank);
            BaseApplication.articleInfo.setContent(activity.mobile);
            return;
        }
    }
}

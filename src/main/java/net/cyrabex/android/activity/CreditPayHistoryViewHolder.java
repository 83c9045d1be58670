/*
 * Caches one history row's logo, bank-name and masked-number views so CreditPayHistoryAdapter can
 * refill a recycled row without findViewById.
 */
package net.cyrabex.android.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class CreditPayHistoryViewHolder {
    final CreditPayHistoryActivity activity;
    ImageView bankLogoView;
    TextView bankNameView;
    TextView maskedNumberView;

    CreditPayHistoryViewHolder(CreditPayHistoryActivity
            creditpayhistoryactivity) {
        this.activity = creditpayhistoryactivity;
    }
}

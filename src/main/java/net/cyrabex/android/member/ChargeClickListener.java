/*
 * Gives vibration feedback first, then leaves everything else to the static startCharge helper on
 * MembersManageActivity2.
 */
package net.cyrabex.android.member;

import android.view.View;

/**
 * 收款按钮：按输入的金额打开刷卡页面。
 */
final class ChargeClickListener implements View.OnClickListener {
    private final MembersManageActivity2 activity;

    ChargeClickListener(MembersManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MembersManageActivity2.vibrate(activity);
        MembersManageActivity2.startCharge(activity);
    }
}

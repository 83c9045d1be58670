package net.cyrabex.android.member;

import android.os.Handler;
import android.os.Message;

/**
 * 补传本地会员交易的应答：传成功的那笔从本地删掉，失败的留到下次。
 */
final class TradeHandler extends Handler {
    private final MembersManageActivity2 activity;

    TradeHandler(MembersManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String syssn = msg.getData().getString("syssn");
        if (msg.what == 1 && "0000".equals(msg.getData().getString("respCode")) && syssn != null) {
            TradeDatabase.getInstance().delete(syssn);
        }
    }
}

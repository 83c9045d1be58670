/*
 * Handles the reply to one trade upload, reading the trade in flight from the service's shared
 * currentTrade field.
 */
package net.cyrabex.android.services;

import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.member.TradeBean;
import net.cyrabex.android.member.TradeDatabase;

/**
 * 一笔会员交易上传的应答：成功就删掉本地待传记录、接着传下一笔；失败再传一次（uploadTrade 最多两次，
 * 之后这笔留在本地，下次进入会员页时再传）。
 */
final class SyncHandler extends Handler {
    private final MemberService service;

    SyncHandler(MemberService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        TradeBean trade = service.currentTrade;
        if (msg.what == 1 && "0000".equals(msg.getData().getString("respCode"))) {
            if (trade != null) {
                TradeDatabase.getInstance().delete(trade.getSyssn());
            }
            service.currentTrade = null;
            service.busy = false;
            service.processNextTrade();
        } else if (trade != null) {
            service.uploadTrade(trade);
        } else {
            service.busy = false;
            service.processNextTrade();
        }
    }
}

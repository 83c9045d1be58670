/*
 * Handles the member sync reply: on success it stores the received member list with its modify
 * time, then releases the service and moves on to the next queued trade.
 */
package net.cyrabex.android.services;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * 会员同步（MemberSyncRequest）的应答：成功时把会员批量存进本地会员表，之后继续处理排队的交易。
 */
final class BatchHandler extends Handler {
    private final MemberService service;

    BatchHandler(MemberService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && "0000".equals(msg.getData().getString("respCode"))) {
            ArrayList members = (ArrayList) msg.getData().getSerializable("memberlist");
            if (members != null) {
                service.insertBatch(members, msg.getData().getString("modify_time"));
            }
        }
        // Cleared on every outcome, so a failed sync does not stall the trade queue.
        service.busy = false;
        service.processNextTrade();
    }
}

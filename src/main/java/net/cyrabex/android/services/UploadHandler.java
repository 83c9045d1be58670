/*
 * Turns the raw reply to a member fetch into a Constants message code and forwards it, with the
 * original data bundle, to the service's callbackHandler.
 */
package net.cyrabex.android.services;

import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.member.Constants;

/**
 * 会员资料请求（MemberService.getMember）的应答：换成 member.Constants 的消息码转给界面的 handler。
 */
final class UploadHandler extends Handler {
    private final MemberService service;

    UploadHandler(MemberService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        Handler target = service.callbackHandler;
        // With no UI handler registered, the reply is dropped.
        if (target == null) {
            return;
        }
        Message reply = target.obtainMessage();
        reply.setData(msg.getData());
        switch (msg.what) {
            case 1:
                // A completed call counts as success only when respCode is "0000"; any other code
                // maps to FETCH_MEMBER_ERROR.
                reply.what = "0000".equals(msg.getData().getString("respCode"))
                        ? Constants.FETCH_MEMBER_SUCCESS : Constants.FETCH_MEMBER_ERROR;
                break;
            case 2:
                reply.what = Constants.NO_NETWORK_ERROR;
                break;
            case 7:
                reply.what = Constants.MEMBER_SERVICE_ERROR;
                break;
            default:
                // Any what code not listed above becomes THREAD_NETWORK_ERROR.
                reply.what = Constants.THREAD_NETWORK_ERROR;
                break;
        }
        target.sendMessage(reply);
    }
}

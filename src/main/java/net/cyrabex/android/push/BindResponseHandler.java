/*
 * Handles replies to the device bind request. A 0000 reply marks the bind done and clears
 * bindPending. Any other reply, or any other message kind, schedules bindDevice again through
 * commandHandler message 2 after ten seconds while bindRetryCount is at most 5, and gives up
 * otherwise. A reply without json_return gives up at once.
 */
package net.cyrabex.android.push;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class BindResponseHandler extends Handler {
	final PushService service;

	BindResponseHandler(PushService e) {
		super();
		service = e;
	}

	@Override
	public final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 1:
			if (bundle != null && bundle.containsKey("json_return")) {
				String respCode = bundle.getString("respCode");
				if (respCode != null && respCode.equals("0000")) {
					PushService.bindDone = true;
					service.bindPending = false;
					return;
				}

				// 失败 过10秒后再去绑定
				if (service.bindRetryCount <= 5) {
					service.commandHandler.sendEmptyMessageDelayed(2, 10000);
				} else {
					service.bindPending = false;
				}
			} else { // 绑定不成功 不在尝试
				service.bindPending = false;
			}
			break;
		default:// 失败 过10秒后再去绑定token
			if (service.bindRetryCount <= 5) {
				service.commandHandler.sendEmptyMessageDelayed(2, 10000);
			} else {
				service.bindPending = false;
			}
			break;
		}
	}
}

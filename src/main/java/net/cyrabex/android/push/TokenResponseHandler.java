/*
 * Handles the token request reply. On 0000 it stores the access token, using an empty string when
 * none is present, and starts BaiduBindTask on a new thread, leaving tokenPending for that task to
 * clear. Other codes and other message kinds retry through commandHandler message 1 after ten
 * seconds while tokenRetryCount is at most 5. A reply without json_return stops at once.
 */
package net.cyrabex.android.push;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.base.BaseApplication;

final class TokenResponseHandler extends Handler {
	final PushService service;

	TokenResponseHandler(PushService e) {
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
					String s = bundle.getString("access_token");

					if (s == null) {
						s = "";
					}

					BaseApplication.accessToken = s;
					if (s != null) {
						new Thread(new BaiduBindTask(service)).start();
					} else {
						service.tokenPending = false;
					}

					return;
				}

				// 失败 过10秒后在去获取token
				if (service.tokenRetryCount <= 5) {
					service.commandHandler.sendEmptyMessageDelayed(1, 10000);
				} else {
					service.tokenPending = false;
				}

			} else { // 获取不成功 不在尝试
				service.tokenPending = false;
			}
			break;
		default: // 失败 过10秒后再去获取token
			if (service.tokenRetryCount <= 5) {
				service.commandHandler.sendEmptyMessageDelayed(1, 10000);
			} else {
				service.tokenPending = false;
			}

			break;
		}
	}
}

/*
 * Logs the outcome of the group SMS upload reply. Message 1 with a json_return key and respCode
 * 0000 logs success, and any other what logs failure.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.util.QfLog;

final class GroupSmsUploadHandler extends Handler {

    final GroupSmsSendActivity activity;
	
	GroupSmsUploadHandler(final GroupSmsSendActivity activity) {

	    this.activity = activity;
	    
	}
	
	@Override
	public final void handleMessage(Message msg) {

		Bundle b = msg.getData();

		switch (msg.what) {

			case 1:

				// A message 1 that lacks json_return, or carries a different respCode, logs
				// nothing at all.
				if (b != null && b.containsKey("json_return")) {
					String code = b.getString("respCode");
					if (code != null && code.equals("0000")) {
						QfLog.logError("群发短信上传服务器成功！");
					}
				}

				break;
				
			default:

				QfLog.logError("群发短信上传服务器失败！");
				break;

		}

	}
	
}

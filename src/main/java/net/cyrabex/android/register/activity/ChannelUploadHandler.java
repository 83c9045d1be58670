/*
 * Writes the what value and respCode of each reply to the debug log, together with
 * activity.channel. It changes no UI state.
 */
package net.cyrabex.android.register.activity;

import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.util.QfLog;

/**
 * 渠道上报的应答只记日志。
 */
final class ChannelUploadHandler extends Handler {
	private final PreviewActivity activity;

	ChannelUploadHandler(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		QfLog.logDebug("channel upload (" + activity.channel + "): " + msg.what + " "
				+ msg.getData().getString("respCode"));
	}
}

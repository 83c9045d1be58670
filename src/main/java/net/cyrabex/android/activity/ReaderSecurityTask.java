/*
 * Sends the digital envelope from the activity's server response to the card reader as a security
 * command. On result 0 it stores the response's tck together with the terminal and PSAM ids, saves
 * the key version, posts message 26 and marks the card read. Every other result posts message 30,
 * and the result is logged in all cases.
 */
package net.cyrabex.android.activity;

import gardazo.voicemodem.Tip;
import gardazo.voicemodem.util;

import net.cyrabex.android.base.BaseApplication;

final class ReaderSecurityTask implements Runnable {

	private final ReaderActivity activity;

	ReaderSecurityTask(ReaderActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		String keyVersion = null;
		int hasSecureAuthorized;
		try {
			String digitalEnvelope = (String) activity.response.get("digital_envelope");
			keyVersion = (String) activity.response.get("key_version");

			hasSecureAuthorized = activity.cardReader.doSecurityCommand(util.HexStringToByteArray(digitalEnvelope));
		} catch (Exception e) {
			// A missing or malformed envelope, or a reader failure, is folded into result 6, so it
			// takes the message-30 path.
			hasSecureAuthorized = 6;
		}

		if (0 == hasSecureAuthorized) {
			String tck = (String) activity.response.get("tck");
			BaseApplication.processTck(activity.terminalId, tck);
			BaseApplication.dataEngine.putString("pid", activity.psamId);
			BaseApplication.dataEngine.putString("tid", activity.terminalId);
			BaseApplication.dataEngine.putString("tck", tck);
			BaseApplication.dataEngine.saveKeyVersion(activity.terminalId, keyVersion);
			activity.handler.sendEmptyMessage(26);
			ReaderActivity.markCardRead(activity);
		} else if (6 == hasSecureAuthorized) {
			activity.handler.sendEmptyMessage(30);
		} else if (1 == hasSecureAuthorized) {
			activity.handler.sendEmptyMessage(30);
		} else {
			activity.handler.sendEmptyMessage(30);
		}
		Tip.w("result:" + hasSecureAuthorized);
	}
}

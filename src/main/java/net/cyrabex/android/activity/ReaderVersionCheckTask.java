/*
 * Checks the card reader's firmware and acts on the returned array. It either reports the device
 * version through the activity or flags a pending firmware update, and any failure is only logged.
 */
package net.cyrabex.android.activity;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.util.FirmwareChecker;
import net.cyrabex.android.util.QfLog;

final class ReaderVersionCheckTask implements Runnable {

	private final ReaderActivity activity;

	ReaderVersionCheckTask(ReaderActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			QfLog.logInfo("//0：开启线程判断是否上传刷卡器版本");
			// The session id holds the terminal id only while checkFirmware runs and is set to the
			// empty string once the call returns.
			AppConfig.sessionId = activity.terminalId;
			String[] versionCode = FirmwareChecker.checkFirmware(activity.cardReader);
			AppConfig.sessionId = "";

			// A one-element result skips both checks. Otherwise indices 0, 2 and 3 are read.
			if (1 != versionCode.length
					&& versionCode[0].equals(FirmwareChecker.newFirmware)
					&& versionCode[2].equals(FirmwareChecker.noUpdated)) {
				QfLog.logError("上传刷卡器编号");
				activity.reportDeviceVersion(versionCode[3]);
			}
			if (1 != versionCode.length
					&& versionCode[0].equals(FirmwareChecker.oldFirmware)) {
				AppConfig.firmwareUpdatePending = true;
			}
		} catch (Exception e) {
			QfLog.logError(String.valueOf(e));
			e.printStackTrace();
		}

	}
}

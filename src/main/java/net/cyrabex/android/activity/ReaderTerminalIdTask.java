/*
 * Asks the card reader for its terminal id, posting handler message 37 just before the call and 38
 * after it, and logs both the id and the elapsed milliseconds.
 */
package net.cyrabex.android.activity;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

final class ReaderTerminalIdTask implements Runnable {

	private final ReaderActivity activity;

	ReaderTerminalIdTask(ReaderActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if (null != activity.cardReader) {
			long start = System.currentTimeMillis();
			// Modes 0 and 1 query only while the reader is active, and mode 2 always queries. Any
			// other mode skips the query but still sends 38.
			if (BaseApplication.readerMode == 0 
					|| BaseApplication.readerMode == 1) {
				if (activity.isReaderActive()) { 
					activity.handler.sendEmptyMessage(37);
					QfLog.logError("do get terminalid:" + activity.cardReader.doGetTerminalID());
				}
			} else if (BaseApplication.readerMode == 2){
				activity.handler.sendEmptyMessage(37);
				QfLog.logError("dogetterminalid:" + activity.cardReader.doGetTerminalID());
			}
			activity.handler.sendEmptyMessage(38);
			QfLog.logError(""+(System.currentTimeMillis() - start));
		}
	}
}

/*
 * Appends one message, with no added line break, to the file in LogManager.logDir named by the
 * current server date, on a thread started by writeLog. It first echoes the message to the error
 * log. Write failures are printed and never reach the caller.
 */
package net.cyrabex.android.util;

import android.os.Looper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

final class LogWriteTask implements Runnable {
	final String message;
	final LogManager owner;

	LogWriteTask(LogManager owner, String message) {
		super();
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void run() {
		try {
			Looper.prepare();
			QfLog.logError(this.message);
			BufferedWriter writer = null;
			try {
				// appends to the log file named after the current server date
				writer = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(LogManager.logDir + File.separator
								+ Utils.getServerDate(), true)));
				writer.write(this.message);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
		}
	}
}

/*
 * Runs on its own thread and deletes files in LogManager.logDir whose first ten name characters,
 * read as yyyy-MM-dd, lie more than retentionDays whole days before the server date; renamed
 * _uploaded files are included because only the prefix is parsed.
 */
package net.cyrabex.android.util;

import android.os.Looper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

final class LogCleanupTask implements Runnable {
	final LogManager owner;

	LogCleanupTask(LogManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			Looper.prepare();
			File path = new File(LogManager.logDir);
			File[] files = path.listFiles();
			int len = files.length;
			if (len > 0) {
				String now = Utils.getServerDate();
				SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date today = dFormat.parse(now);
				for (int i = 0; i < len; ++i) {
					File file = files[i];
					String name = file.getName();
					if (name.length() > 10) {
						name = name.substring(0, 10);
					}
					dFormat = new SimpleDateFormat("yyyy-MM-dd");
					Date fileDate = dFormat.parse(name);
					// Integer division drops partial days, so with the default retention of 30, a
					// difference of 30 days keeps the file and 31 deletes it.
					long diff = (today.getTime() - fileDate.getTime())
							/ (24 * 60 * 60 * 1000);
					if (diff > LogManager.retentionDays) {
						file.delete();
					}
				}
			}
		} catch (Exception e) {
		}
	}
}

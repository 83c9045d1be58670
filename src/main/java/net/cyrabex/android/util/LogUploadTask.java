/*
 * Marks each bare ten-character daily log in LogManager.logDir as uploaded by giving it the
 * _uploaded suffix, on its own thread. When a file with that name already exists, the day's
 * contents are appended to it and the original is deleted, so repeated runs on one day build up in
 * a single file. Otherwise a plain rename is used.
 */
package net.cyrabex.android.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

final class LogUploadTask implements Runnable {
	final LogManager owner;

	LogUploadTask(LogManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			File path = new File(LogManager.logDir);
			File[] files = path.listFiles();
			int len = files.length;
			if (len > 0) {
				for (int i = 0; i < len; ++i) {
					File file = files[i];
					String name = file.getName();

					if (name.length() == 10) {
						String modifyName = name + "_uploaded";
						QfLog.logError("modify name:" + modifyName);
						String newPath = LogManager.logDir + File.separator + modifyName;
						QfLog.logError("newPath:" + newPath);
						File newFile = new File(newPath);
						// merge into an existing "_uploaded" file of the same day, otherwise rename
						if (newFile.exists()) {
							BufferedWriter writer = null;
							try {
								String contents = LogManager.readFile(file);
								writer = new BufferedWriter(
										new OutputStreamWriter(
												new FileOutputStream(newPath,
														true)));
								writer.write(contents);
								writer.flush();
								// Deletion happens only after a successful write and flush; on any
								// exception the original stays for the next run.
								file.delete();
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
						} else {
							file.renameTo(new File(newPath));
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
}

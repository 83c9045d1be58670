/*
 * Downloads the update APK into a fixed file under external storage. It first records that file's
 * path in application.apkPath, where DownloadProgressListener reads it to check and install the
 * package.
 */
package net.cyrabex.android.base;

import android.os.Environment;

import java.io.File;

import net.cyrabex.android.util.FileDownloader;

final class ApkDownloadTask implements Runnable {

		final BaseApplication application;
		final String url;

		ApkDownloadTask(BaseApplication application, String url) {
			this.application = application;
			this.url = url;
		}

		@Override
		public final void run() {
			String dir = Environment.getExternalStorageDirectory().toString()
					+ File.separator + "exampleapp";

			// Set before the download starts, because the progress listener reads apkPath as soon
			// as FileDownloader reports a status.
			application.apkPath = dir + File.separator + "exampleapp.apk";
			FileDownloader downloader = new FileDownloader(
					application.progressListener, url, dir, "exampleapp.apk");
			downloader.download();
		}
	}

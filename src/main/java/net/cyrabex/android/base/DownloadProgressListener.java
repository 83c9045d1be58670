/*
 * Receives FileDownloader callbacks for the APK download and forwards them to
 * application.downloadHandler, each after 500 ms. On status 0 it checks that the APK carries the
 * installed app's signatures and opens the package installer. On a mismatch it deletes the file
 * and reports failure. Status 1 reports failure, status 3 reports finished, and progress goes out
 * as message 3 with the total and current values.
 */
package net.cyrabex.android.base;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;

import java.io.File;
import java.util.Arrays;

import net.cyrabex.android.util.ProgressListener;

final class DownloadProgressListener implements ProgressListener {

		final BaseApplication application;

		DownloadProgressListener(BaseApplication application) {
			this.application = application;
		}

		@Override
		public final void onStatus(int status) {
			switch (status) {
			case 0:
				if (application.dialog != null) {
					application.dialog.cancel();
				}
				// An APK whose signatures cannot be read, or do not match this app's, is deleted
				// and reported as failed with message 1.
				if (!hasInstalledAppSignature(application.apkPath)) {
					new File(application.apkPath).delete();
					application.downloadHandler.sendEmptyMessageDelayed(1, 500L);
					// Skips the installer but still reaches the dialogMode check below.
					break;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(new File(
						application.apkPath)),
						"application/vnd.android.package-archive");
				application.startActivity(intent);
				break;
			case 1:
				application.downloadHandler.sendEmptyMessageDelayed(1, 500L);
				break;
			case 3:
				application.downloadHandler.sendEmptyMessageDelayed(2, 500L);
				break;
			default:
				break;
			}
			// Runs after every status, including those the switch ignores, so in dialog mode 2 any
			// status closes all activities.
			if (application.dialogMode == 2) {
				application.finishAll();
			}
		}

		/**
		 * Returns true only when the archive has at least one signature and its whole signature
		 * array equals the installed package's, element by element. Any exception, such as an
		 * unparsable file, gives false.
		 */
		private boolean hasInstalledAppSignature(String path) {
			try {
				PackageManager pm = application.getPackageManager();
				PackageInfo archive = pm.getPackageArchiveInfo(path,
						PackageManager.GET_SIGNATURES);
				if (archive == null || archive.signatures == null
						|| archive.signatures.length == 0) {
					return false;
				}
				PackageInfo installed = pm.getPackageInfo(
						application.getPackageName(),
						PackageManager.GET_SIGNATURES);
				return Arrays.equals(archive.signatures, installed.signatures);
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		public final void onProgress(int total, int current) {
			Message msg = application.downloadHandler.obtainMessage();
			msg.what = 3;
			msg.arg1 = total;
			msg.arg2 = current;
			application.downloadHandler.sendMessage(msg);
		}
	}

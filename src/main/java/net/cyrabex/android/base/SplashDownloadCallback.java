/*
 * Listens to a splash image download. On status 0 it stores the task's URL, version, width,
 * height, display time and branch URL, plus the saved file path, in dataEngine. Other statuses and
 * progress calls do nothing, so stored splash data changes only once a download reports status 0.
 */
package net.cyrabex.android.base;

import net.cyrabex.android.util.ProgressListener;

final class SplashDownloadCallback implements ProgressListener {

		final SplashDownloadTask task;
		final String splashPath;

		SplashDownloadCallback(SplashDownloadTask task, String splashPath) {
			this.task = task;
			this.splashPath = splashPath;
		}

		@Override
		public final void onStatus(int status) {
			switch (status) {
			case 0:
				BaseApplication.dataEngine
						.setSplashUrl(task.imageUrl);
				BaseApplication.dataEngine
						.setSplashVersion(task.version);
				BaseApplication.dataEngine
						.setSplashWidth(task.width);
				BaseApplication.dataEngine
						.setSplashHeight(task.height);
				BaseApplication.dataEngine
						.setSplashTime(task.time);
				BaseApplication.dataEngine
						.setSplashBranchUrl(task.branchUrl);
				BaseApplication.dataEngine
						.setSplashPath(splashPath);
				break;
			default:
				break;
			}
		}

		@Override
		public final void onProgress(int total, int current) {
		}
	}

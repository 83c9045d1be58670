/*
 * Fetches a splash image into a splash folder on external storage, naming the file by the MD5 of
 * the image URL from its last "//" onward. If that file exists, it only records the splash data in
 * dataEngine. Otherwise it empties the folder and downloads a center crop matched to the screen's
 * aspect ratio; SplashDownloadCallback then records the data when the download reports status 0.
 */
package net.cyrabex.android.base;

import android.os.Environment;

import java.io.File;

import net.cyrabex.android.util.FileDownloader;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

final class SplashDownloadTask implements Runnable {

		final BaseApplication application;
		final String imageUrl;
		final String version;
		final String width;
		final String height;
		final String branchUrl;
		final int time;

		SplashDownloadTask(BaseApplication application, String imageUrl,
				String version, String width, String height,
				int time, String branchUrl) {
			this.application = application;
			this.imageUrl = imageUrl;
			this.version = version;
			this.width = width;
			this.height = height;
			this.time = time;
			this.branchUrl = branchUrl;
		}

		@Override
		public final void run() {
			QfLog.logInfo("处理下载新splash 图片");
			String dir = Environment.getExternalStorageDirectory().toString()
					+ File.separator
					+ application.getApplicationContext().getPackageName()
					+ File.separator + "splash";
			String fileUrl;

			try {
				// Keeps the URL from its last "//", dropping the scheme so http and https forms of
				// one URL map to the same file. With no "//" or a null URL, this throws, and run
				// returns without doing anything.
				fileUrl = imageUrl.substring(imageUrl.lastIndexOf("//"),
						imageUrl.length());
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			String md5Url = Utils.md5(fileUrl);

			String savePath = dir + File.separator + md5Url;
			File directory = new File(dir);
			if (!directory.exists()) {
				directory.mkdirs();
			}
			File file = new File(savePath);
			// An existing file means this image is already cached, so only the splash data is
			// recorded and nothing is downloaded.
			if (file.exists()) {
				QfLog.logInfo("图片已存在 返回");
				BaseApplication.dataEngine.setSplashUrl(imageUrl);
				BaseApplication.dataEngine.setSplashVersion(version);
				BaseApplication.dataEngine
						.setSplashWidth(width);
				BaseApplication.dataEngine
						.setSplashHeight(height);
				BaseApplication.dataEngine
						.setSplashTime(time);
				BaseApplication.dataEngine
						.setSplashBranchUrl(branchUrl);
				BaseApplication.dataEngine
						.setSplashPath(savePath);
				return;
			} else {
				QfLog.logInfo("删除之前的图片");
				// Only one splash image is kept; every file in the folder is deleted before the
				// new download. listFiles returns null when the folder is missing or not a
				// directory.
				if (directory.listFiles() != null
						&& directory.listFiles().length > 0) {
					for (File oldFile : directory.listFiles()) {
						oldFile.delete();
					}
				}
				QfLog.logInfo("图片不存在 开始下载");
				// width and height must be decimal strings. A non-numeric value throws out of run
				// before anything is downloaded.
				int imageHeight = Integer.parseInt(height);
				int imageWidth = Integer.parseInt(width);
				int frameWidth = 0;
				int frameHeight = 0;
				// The frame size comes from FrameWidth and FrameHeight, falls back to the stored
				// screen size, and finally to 480x800.
				frameWidth = application.dataEngine.prefs
						.getInt("FrameWidth",
								application.dataEngine.prefs.getInt(
										"screenWidth",
										480));
				frameHeight = application.dataEngine.prefs
						.getInt("FrameHeight",
								application.dataEngine.prefs.getInt(
										"screenHeight",
										800));
				QfLog.logInfo("本机 width：" + frameWidth);
				QfLog.logInfo("本机 height：" + frameHeight);

				String url = "";
				// Crops to the frame aspect ratio. A 1080x1920 image on a 480x800 frame is
				// taller, so cropHeight = 1080*800/480 = 1800 and the crop is 1080x1800.
				if ((long) imageHeight * frameWidth > (long) frameHeight * imageWidth) {
					int cropHeight = imageWidth * frameHeight / frameWidth;
					// Appends an imageMogr2 query asking the image host for a centered crop of the
					// computed size, so only the cropped image is downloaded.
					url = imageUrl + "?imageMogr2/gravity/Center/crop/"
							+ imageWidth + "x" + cropHeight;
				} else {
					// Otherwise the image is as wide as or wider than the frame ratio. A 1000x1000
					// image on a 480x800 frame gives cropWidth = 1000*480/800 = 600, so the crop
					// is 600x1000.
					int cropWidth = imageHeight * frameWidth / frameHeight;
					url = imageUrl + "?imageMogr2/gravity/Center/crop/" + cropWidth
							+ "x" + imageHeight;
				}

				QfLog.logInfo("splash url: -------------------> " + url);
				
				// The file is saved in dir under the MD5 name, and the callback gets the full path
				// to store once the download succeeds.
				FileDownloader downloader = new FileDownloader(new SplashDownloadCallback(this, savePath),
								url, dir, md5Url);
				downloader.download();
			}
		}
	}

/*
 * Meant to run on a background thread. It fetches the shop info, downloads the avatar that info
 * names, stores the image under the pictures directory when one exists, and hands the bitmap to
 * the activity through message 10. Message 11 follows only a failure. A shop with no avatar ends
 * quietly, and finishAvatarLoading runs in every case.
 */
package net.cyrabex.android.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

import org.json.JSONObject;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.util.QfLog;

/**
 * 本地没有头像时：从店铺信息（/shop/v1/get_info 的 shopinfo.avatar）取头像地址，下载后存成
 * 图片目录下的 &lt;userid&gt;avatar.jpg 并显示（消息 10）；失败时发消息 11。
 */
final class AvatarDownloadRunnable implements Runnable {
	private final AccountActivity activity;

	AvatarDownloadRunnable(AccountActivity activity) {
		this.activity = activity;
	}

	/**
	 * Fetches url with 30-second connect and read timeouts and the session cookie. Any status
	 * other than 200 throws, so callers get either a body or an exception.
	 */
	private static byte[] get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		String cookie = BaseApplication.instance.cookie;
		if (cookie != null && !cookie.equals("")) {
			conn.setRequestProperty("Cookie", cookie);
		}
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new Exception("http " + conn.getResponseCode());
		}
		InputStream in = null;
		try {
			in = conn.getInputStream();
			byte[] bytes = IOUtils.toByteArray(in);
			return bytes;
		} finally {
			IOUtils.closeQuietly(in);
			conn.disconnect();
		}
	}

	@Override
	public final void run() {
		boolean ok = false;
		try {
			JSONObject json = new JSONObject(new String(get(AppConfig.apiBaseUrl + "/shop/v1/get_info"), "UTF-8"));
			if ("0000".equals(json.optString("respcd"))) {
				// getString returns the text of a nested value, so data and shopinfo parse whether
				// the server sends them as objects or as strings.
				JSONObject data = new JSONObject(json.getString("data"));
				JSONObject shopinfo = new JSONObject(data.getString("shopinfo"));
				String avatar = shopinfo.optString("avatar", "");
				// An empty avatar or the text "null" means there is no avatar. That counts as
				// success, so no failure message is sent.
				if (!avatar.equals("") && !avatar.equals("null")) {
					byte[] bytes = get(avatar);
					Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					if (bitmap != null) {
						String dir = StoragePaths.getPicturesDirectory();
						if (dir != null) {
							AccountActivity.saveBitmap(bitmap,
									dir + BaseApplication.instance.userSession.getUserId() + "avatar.jpg");
						}
						activity.avatarBitmap = bitmap;
						activity.mainHandler.sendEmptyMessage(10);
						ok = true;
					}
				} else {
					ok = true;
				}
			}
		} catch (Exception e) {
			QfLog.logException(e);
		}
		if (!ok) {
			activity.mainHandler.sendEmptyMessage(11);
		}
		AccountActivity.finishAvatarLoading(activity);
	}
}

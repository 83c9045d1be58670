/*
 * Sends the avatar as a multipart POST on a background thread and reports the result to the
 * account screen's main handler as message codes. onPreExecute posts the progress message, and
 * doInBackground builds the form from buildAvatarParams and buildAvatarFiles, sends it with the
 * shared cookie and turns the reply into a code. onPostExecute closes the progress and forwards
 * that code. Upload progress reaches the activity's progress dialog through publishProgress.
 */
package net.cyrabex.android.account;

import android.os.AsyncTask;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.engine.HttpClientFactory;
import net.cyrabex.android.engine.ProgressListener;
import net.cyrabex.android.engine.ProgressMultipartEntity;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

/**
 * 上传裁剪好的头像（multipart：category、source、userid、tag 和 file）。
 * 向 activity.mainHandler 发：5 显示进度，3 关闭进度，8 成功，7 失败（提示重新设置），4 无网络。
 */
final class UploadAvatarTask extends AsyncTask<String, Integer, Integer> {
	private final AccountActivity activity;
	/**
	 * Body length in bytes, set just before sending; it stays 0 until then, and a length of 0 or
	 * less suppresses progress updates.
	 */
	private long totalBytes;

	UploadAvatarTask(AccountActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		activity.mainHandler.sendEmptyMessage(5);
	}

	@Override
	protected final Integer doInBackground(String... urls) {
		// Checked first, so no entity or request is built while offline.
		if (!Utils.isNetworkAvailable(activity)) {
			return 4;
		}
		try {
			ProgressMultipartEntity entity = new ProgressMultipartEntity(new ProgressListener() {
				@Override
				public void onProgress(long bytes) {
					if (totalBytes > 0) {
						// Multiplying before dividing keeps precision, e.g. 512000 of 1024000
						// bytes gives 51200000 / 1024000 = 50 percent.
						publishProgress((int) (bytes * 100 / totalBytes));
					}
				}
			});
			Charset utf8 = Charset.forName("UTF-8");
			for (Object o : (ArrayList) AccountActivity.buildAvatarParams()) {
				String[] param = (String[]) o;
				// Each entry is a name/value pair, and a null value is sent as an empty part
				// instead of being dropped.
				entity.addPart(param[0], new StringBody(param[1] == null ? "" : param[1], utf8));
			}
			for (Object o : (ArrayList) AccountActivity.buildAvatarFiles(activity)) {
				String[] file = (String[]) o;
				// Each file entry is read as [0] part name, [1] file name, [2] MIME type and [3]
				// local path.
				entity.addPart(file[0], new FileBody(new File(file[3]), ContentType.create(file[2]), file[1]));
			}
			// Read only after every part is added, so the length covers the whole body.
			totalBytes = entity.getContentLength();
			// Stored on the activity, so the running request can be reached from there.
			activity.uploadPost = new HttpPost(urls[0]);
			String cookie = BaseApplication.instance.cookie;
			if (cookie != null && !cookie.equals("")) {
				activity.uploadPost.addHeader("Cookie", cookie);
			}
			activity.uploadPost.setEntity(entity);
			HttpResponse response = HttpClientFactory.getHttpClient().execute(activity.uploadPost);
			// Any status other than 200 counts as a failure without reading the body.
			if (response.getStatusLine().getStatusCode() != 200) {
				return 7;
			}
			// Only the first Set-Cookie header replaces the shared cookie, so later requests send
			// the updated value.
			Header setCookie = response.getFirstHeader("Set-Cookie");
			if (setCookie != null) {
				BaseApplication.instance.cookie = setCookie.getValue();
			}
			JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
			// Success needs respcd to equal exactly 0000; a missing respcd gives an empty string
			// and so a failure.
			return "0000".equals(json.optString("respcd")) ? 8 : 7;
		} catch (Exception e) {
			QfLog.logException(e);
			return 7;
		}
	}

	@Override
	protected final void onProgressUpdate(Integer... values) {
		// Updates are skipped while the dialog field is null.
		if (activity.progressDialog != null) {
			activity.progressDialog.setProgress(values[0]);
		}
	}

	@Override
	protected final void onPostExecute(Integer result) {
		AccountActivity.finishUploading(activity);
		activity.mainHandler.sendEmptyMessage(3);
		// Posted after the close-progress message, so the handler's queue handles the two in that
		// order.
		activity.mainHandler.sendEmptyMessage(result);
	}
}

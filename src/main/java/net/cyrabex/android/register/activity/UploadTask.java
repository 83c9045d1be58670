/*
 * Runs the registration upload as an AsyncTask. onPreExecute stores the field and image lists on
 * the activity and signals the start. doInBackground posts them to urls[0] and returns null on
 * success or an error text. The UI-thread callbacks then relay progress and the outcome to the
 * activity's handler.
 */
package net.cyrabex.android.register.activity;

import android.os.AsyncTask;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import net.cyrabex.android.engine.HttpClientFactory;
import net.cyrabex.android.engine.ProgressListener;
import net.cyrabex.android.engine.ProgressMultipartEntity;
import net.cyrabex.android.util.QfLog;

/**
 * 把注册资料（表单字段和证件照片）以 multipart 上传到注册接口，
 * 应答 {respcd, resperr}，respcd 为 "0000" 即注册成功。进度和结果发给 activity.handler。
 */
final class UploadTask extends AsyncTask<String, Integer, String> {
	private final IdentificationSettingActivity activity;
	/**
	 * Set only after every part is added; until then it is 0 and progress callbacks are dropped.
	 */
	private long totalBytes;

	UploadTask(IdentificationSettingActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		// Built on the UI thread before the background work starts, so doInBackground reads
		// finished lists.
		activity.uploadParams = IdentificationSettingActivity.buildUploadParams(activity);
		activity.uploadImages = IdentificationSettingActivity.buildUploadImages(activity);
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	protected final String doInBackground(String... urls) {
		try {
			ProgressMultipartEntity entity = new ProgressMultipartEntity(new ProgressListener() {
				@Override
				public void onProgress(long bytes) {
					// Percent of the total, e.g. 512000 of 2048000 bytes gives 25; the long
					// arithmetic keeps bytes * 100 from overflowing an int.
					if (totalBytes > 0) {
						publishProgress((int) (bytes * 100 / totalBytes));
					}
				}
			});
			Charset utf8 = Charset.forName("UTF-8");
			// Each param is a String[] of name and value; a null value is sent as an empty string.
			for (Object o : (ArrayList) activity.uploadParams) {
				String[] param = (String[]) o;
				entity.addPart(param[0], new StringBody(param[1] == null ? "" : param[1], utf8));
			}
			for (Object o : (ArrayList) activity.uploadImages) {
				// Each image entry holds part name, file name, MIME type and path at indices 0 to
				// 3; files missing on disk are skipped without an error.
				String[] image = (String[]) o;
				File file = new File(image[3]);
				if (file.exists()) {
					entity.addPart(image[0], new FileBody(file, ContentType.create(image[2]), image[1]));
				}
			}
			totalBytes = entity.getContentLength();
			HttpPost post = new HttpPost(urls[0]);
			post.setEntity(entity);
			HttpResponse response = HttpClientFactory.getHttpClient().execute(post);
			// Only HTTP 200 goes on to JSON parsing; any other code returns a message that
			// includes the status.
			if (response.getStatusLine().getStatusCode() != 200) {
				return "服务器异常（" + response.getStatusLine().getStatusCode() + "），请稍后重试";
			}
			JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
			if ("0000".equals(json.optString("respcd"))) {
				return null;
			}
			String err = json.optString("resperr", "");
			return err.equals("") ? "注册失败，请联系客服" : err;
		} catch (Exception e) {
			QfLog.logException(e);
			return "网络异常，请检查网络后重试";
		}
	}

	@Override
	protected final void onProgressUpdate(Integer... values) {
		activity.handler.obtainMessage(2, values[0], 0).sendToTarget();
	}

	@Override
	protected final void onPostExecute(String error) {
		// A null result means success; any text is passed as the message's obj for the handler to
		// toast.
		if (error == null) {
			activity.handler.sendEmptyMessage(3);
		} else {
			activity.handler.obtainMessage(4, error).sendToTarget();
		}
	}
}

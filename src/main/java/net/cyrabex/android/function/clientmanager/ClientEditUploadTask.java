package net.cyrabex.android.function.clientmanager;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.PictureDirectories;
import net.cyrabex.android.engine.HttpClientFactory;
import net.cyrabex.android.engine.ProgressMultipartEntity;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Uploads the edited member as a multipart POST and reports the outcome to the activity's handler.
 * It sends 6 on success, 7 when respcd is not success, 5 on HTTP error codes, 4 on timeouts and
 * exceptions, and 1 when offline.
 */
final class ClientEditUploadTask extends AsyncTask {

	private final ClientEditActivity activity;

	long contentLength;
	/**
	 * Set in onPreExecute when there is no network. In that case no request is made, and
	 * onPostExecute only reports message 1.
	 */
	private boolean cancelled;
	
	ClientEditUploadTask(ClientEditActivity paramClientEditActivity) {
		activity = paramClientEditActivity;
		cancelled = false;
	}
	
	// publishProgress is protected, so the upload listener goes through this method
	void reportProgress(Integer... values) {
		publishProgress(values);
	}
	
	/**
	 * paramArrayOfString[0] is the upload URL. Returns null when cancelled or when executing the
	 * request throws.
	 */
	private HttpResponse executeRequest(String... paramArrayOfString) {
		HttpResponse localHttpResponse = null;
		if (!cancelled) {
			HttpClient localHttpClient = HttpClientFactory.getHttpClient();
			BasicHttpContext localBasicHttpContext = new BasicHttpContext();
			// Stored on the activity, so each upload replaces the previous request object.
			activity.updateRequest = new HttpPost(paramArrayOfString[0]);
			// The session cookie is sent only when it is non-null and non-empty.
			if ((BaseApplication.instance.cookie != null)
					&& (!BaseApplication.instance.cookie.equals(""))) {
				activity.updateRequest.addHeader("Cookie",
						BaseApplication.instance.cookie);
			}

			ProgressMultipartEntity localProgressMultipartEntity = new ProgressMultipartEntity(new UploadProgressListener2(this));
			List<File> tempFiles = new ArrayList<File>();
			try {
				int i = 0;
				while (true) {
					if (i >= activity.fileFields.size())
						break;
					String[] arrayOfString = (String[]) activity.fileFields
							.get(i);
					// In a fileFields entry, index 0 is the part name and temp-file prefix, and
					// index 3 is the local path. Entries without a path are skipped.
					if (arrayOfString[3] != null) {
						QfLog.logError("file is : " + arrayOfString[0]
								+ " " + arrayOfString[1] + " "
								+ arrayOfString[2]);
						File localFile1 = new File(arrayOfString[3]);
						// The photo is copied to a temp .jpg in the default temp directory, and
						// that copy is uploaded. File.createTempFile rejects prefixes shorter than
						// three characters.
						File localFile2 = File.createTempFile(
								arrayOfString[0], ".jpg", null);
						tempFiles.add(localFile2);
						FileInputStream localFileInputStream = new FileInputStream(
								localFile1);
						try {
							FileOutputStream localFileOutputStream = new FileOutputStream(
									localFile2);
							try {
								byte[] arrayOfByte = new byte[1024];
								while (true) {
									int j = localFileInputStream.read(arrayOfByte);
									if (j == -1)
										break;
									localFileOutputStream.write(arrayOfByte, 0, j);
								}
							} finally {
								localFileOutputStream.close();
							}
						} finally {
							localFileInputStream.close();
						}
						FileBody localFileBody = new FileBody(localFile2);
						localProgressMultipartEntity.addPart(
								arrayOfString[0], localFileBody);
					}
					i++;
				}
			} catch (Exception localException) {
				// Any failure stops adding further files, but the request still goes out with the
				// parts added so far.
				QfLog.logException(localException);
			}

			int i = 0;
			// textFields entries are name/value pairs, each sent as a UTF-8 string part.
			while (i < activity.textFields.size()) {
				String[] arrayOfString = (String[]) activity.textFields.get(i);
				QfLog.logError("para is : " + arrayOfString[0]
						+ " value is : " + arrayOfString[1]);
				try {
					Charset localCharset = Charset.forName("utf-8");
					StringBody localStringBody = new StringBody(
							arrayOfString[1], localCharset);
					localProgressMultipartEntity.addPart(arrayOfString[0],
							localStringBody);
				} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
					localUnsupportedEncodingException.printStackTrace();
				}
				i++;
			}
			// The total size is read only after every part is added. UploadProgressListener2
			// divides by it to get the percentage.
			contentLength = localProgressMultipartEntity.getContentLength();
			activity.updateRequest.setEntity(localProgressMultipartEntity);
			try {
				localHttpResponse = localHttpClient.execute(
						activity.updateRequest, localBasicHttpContext);
			} catch (ClientProtocolException localClientProtocolException) {
				localClientProtocolException.printStackTrace();
				localHttpResponse = null;
			} catch (IOException localIOException) {
				// Only timeouts are reported to the handler here; other I/O failures just leave
				// the response null.
				if (localIOException.toString().indexOf("timed out") > 1)
					activity.handler.sendEmptyMessage(4);
				localHttpResponse = null;
			} finally {
				for (File tempFile : tempFiles)
					tempFile.delete();
			}
			QfLog.logError("responseCode:" + localHttpResponse);

		}
		
		return localHttpResponse;
	}
	

	@Override
	protected final Object doInBackground(Object[] values) {
		return executeRequest((String[])values);
	}

	@Override
	protected final void onPostExecute(Object values) {
		HttpResponse response = (HttpResponse) values;
		// The progress UI is hidden and message 2 is sent before the result is examined, on every
		// path.
		ClientEditActivity.resetSubmitting(activity);
		activity.handler.sendEmptyMessage(2);
		if (cancelled) {
			activity.handler.sendEmptyMessage(1);
		} else {
			try {
				int i = response.getStatusLine().getStatusCode();
				// On 200, the first Set-Cookie header replaces the session cookie.
				if (i == 200) {
					int j = 0;
					while (j < response.getAllHeaders().length) {
						if (response.getAllHeaders()[j].getName()
								.equalsIgnoreCase("Set-Cookie")) {
							String str2 = response.getAllHeaders()[j]
									.getValue();
							BaseApplication.instance.cookie = str2;
							break;
						}
						j++;
					}

					String str1 = EntityUtils.toString(response.getEntity());
					QfLog.logError("response is : " + str1);
					JSONObject localJSONObject = new JSONObject(str1);
					// A missing respcd counts as failure. A non-empty resperr is kept on the
					// activity's errorMessage before message 7.
					if (!localJSONObject.has("respcd")
							|| !localJSONObject.getString("respcd").equals(
									PictureDirectories.defaultPin)) {
						if ((localJSONObject.has("resperr"))
								&& (!localJSONObject.getString("resperr")
										.equals("")))
							activity.errorMessage = localJSONObject
									.getString("resperr");
						activity.handler.sendEmptyMessage(7);
						return;
					}

					activity.handler.sendEmptyMessage(6);
					return;
				}

				QfLog.logError("responseCode:" + i);
				if (500 == i) {
					String str3 = EntityUtils.toString(response.getEntity(),
							"UTF-8");
					// The 500 body is cut to start at its first '{' before it is logged.
					int i5 = str3.indexOf("{");
					if (i5 > 0)
						str3 = str3.substring(i5);
					QfLog.logInfo("httpGet:response" + str3);
					activity.handler.sendEmptyMessage(5);
				} else {
					if (404 == i) {
						activity.handler.sendEmptyMessage(5);
					} else {
						String str3 = EntityUtils.toString(response.getEntity(),
								"UTF-8");
						QfLog.logError("httpPost:response" + str3);
						activity.handler.sendEmptyMessage(5);
					}
				}
				QfLog.logError("httpPost:response'resCode is " + i);

			} catch (SocketException localSocketException) {
				String str5 = localSocketException.toString();
				if (str5.indexOf("timed out") > 1)
					activity.handler.sendEmptyMessage(4);
				QfLog.logError("httpPost:response" + str5);
			} catch (SocketTimeoutException localSocketTimeoutException) {
				String str4 = localSocketTimeoutException.toString();
				QfLog.logError("httpPost:response" + str4);
				activity.handler.sendEmptyMessage(4);
			} catch (Exception localException) {
				String str3 = localException.toString();
				QfLog.logError("httpPost:response" + str3);
				activity.handler.sendEmptyMessage(4);
			}
		}
	}
	

	@Override
	protected final void onPreExecute() {
		// Runs on the UI thread. With no network it marks the task cancelled so doInBackground
		// sends nothing; otherwise it builds the fields to upload.
		if (Utils.isNetworkAvailable((Context) activity)) {
			cancelled = false;
			activity.handler.sendEmptyMessage(3);
			activity.textFields = ClientEditActivity.buildTextFields(activity);
			activity.fileFields = ClientEditActivity.buildFileFields(activity);
		} else {
			// Message 2 is sent here only while the progress dialog is showing.
			if ((activity.progressDialog != null)
					&& (activity.progressDialog.isShowing())) {
				activity.handler.sendEmptyMessage(2);
			}

			activity.handler.sendEmptyMessage(1);
			cancelled = true;
		}
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		// progress[0] is a percentage from UploadProgressListener2.
		Integer[] progress = (Integer[])values;
		activity.progressDialog.setProgress(progress[0]);
	}
}

/*
 * Uploads the edited client as a multipart POST in the background. onPreExecute checks the network
 * and either fills the activity's textFields and fileFields or marks the task cancelled.
 * doInBackground copies each file to a temp file, adds file and text parts, and sends them with
 * the shared cookie. onPostExecute resets the submitting state and reports the outcome to
 * activity.handler as numbered empty messages. Progress flows from the entity through
 * UploadProgressListener2 and reportProgress to the progress dialog.
 */
package net.cyrabex.android.function.clientmanager;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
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

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class ClientEditUploadTask extends AsyncTask {

	private final ClientEditActivity activity;

	/**
	 * Total entity size, which UploadProgressListener2 divides by to get a percentage; it is set
	 * only after all parts are added.
	 */
	long contentLength;
	/**
	 * Set in onPreExecute when there is no network; then executeRequest returns null and
	 * onPostExecute sends message 1.
	 */
	private boolean cancelled;
	
	ClientEditUploadTask(ClientEditActivity activity) {
		this.activity = activity;
		cancelled = false;
	}
	
	// publishProgress is protected, so the upload listener goes through this method
	void reportProgress(Integer... values) {
		publishProgress(values);
	}
	
	/**
	 * params[0] is the upload URL. Returns null when cancelled or when executing the
	 * request throws.
	 */
	private HttpResponse executeRequest(String... params) {
		HttpResponse httpResponse = null;
		if (!cancelled) {
			HttpClient httpClient = HttpClientFactory.getHttpClient();
			BasicHttpContext httpContext = new BasicHttpContext();
			activity.updateRequest = new HttpPost(params[0]);
			// The Cookie header is sent only when a non-empty session cookie is held.
			if ((BaseApplication.instance.cookie != null)
					&& (!BaseApplication.instance.cookie.equals(""))) {
				activity.updateRequest.addHeader("Cookie",
						BaseApplication.instance.cookie);
			}

			ProgressMultipartEntity reqEntity = new ProgressMultipartEntity(new UploadProgressListener2(this));
			List<File> tempFiles = new ArrayList<File>();
			try {
				int i = 0;
				while (true) {
					if (i >= activity.fileFields.size())
						break;
					String[] part = activity.fileFields
							.get(i);
					// Each fileFields entry holds the part name at index 0 and the source path at
					// index 3; entries with a null path are skipped.
					if (part[3] != null) {
						QfLog.logError("file is : " + part[0]
								+ " " + part[1] + " "
								+ part[2]);
						File inputFile = new File(part[3]);
						// The source is copied to a temp .jpg named after the part, and the copy
						// is uploaded; a part name shorter than three characters makes
						// createTempFile throw.
						File outputFile = File.createTempFile(
								part[0], ".jpg", null);
						tempFiles.add(outputFile);
						FileUtils.copyFile(inputFile, outputFile);
						FileBody fileBody = new FileBody(outputFile);
						reqEntity.addPart(
								part[0], fileBody);
					}
					i++;
				}
			} catch (Exception e) {
				QfLog.logException(e);
			}

			int i = 0;
			// Each textFields entry is a name at index 0 and a value at index 1, sent as UTF-8.
			while (i < activity.textFields.size()) {
				String[] field = activity.textFields.get(i);
				QfLog.logError("para is : " + field[0]
						+ " value is : " + field[1]);
				try {
					Charset charset = Charset.forName("utf-8");
					StringBody stringBody = new StringBody(
							field[1], charset);
					reqEntity.addPart(field[0],
							stringBody);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				i++;
			}
			// Measured after every part is added and before execute, so progress callbacks during
			// sending divide by the full size.
			contentLength = reqEntity.getContentLength();
			activity.updateRequest.setEntity(reqEntity);
			try {
				httpResponse = httpClient.execute(
						activity.updateRequest, httpContext);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				httpResponse = null;
			} catch (IOException e) {
				// An IOException whose text mentions a timeout also sends message 4 from here;
				// other IOExceptions just leave the response null.
				if (e.toString().indexOf("timed out") > 1)
					activity.handler.sendEmptyMessage(4);
				httpResponse = null;
			} finally {
				for (File tempFile : tempFiles)
					tempFile.delete();
			}
			QfLog.logError("responseCode:" + httpResponse);

		}
		
		return httpResponse;
	}
	

	@Override
	protected final Object doInBackground(Object[] params) {
		return executeRequest((String[])params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		HttpResponse response = (HttpResponse) result;
		// Message 2 is sent on every outcome, before the cancelled check.
		ClientEditActivity.resetSubmitting(activity);
		activity.handler.sendEmptyMessage(2);
		if (cancelled) {
			activity.handler.sendEmptyMessage(1);
		} else {
			try {
				// A null response from a failed request makes this call throw; the generic catch
				// then sends message 4.
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					int i = 0;
					// Only the first Set-Cookie header found replaces the stored cookie.
					while (i < response.getAllHeaders().length) {
						if (response.getAllHeaders()[i].getName()
								.equalsIgnoreCase("Set-Cookie")) {
							String cookie = response.getAllHeaders()[i]
									.getValue();
							BaseApplication.instance.cookie = cookie;
							break;
						}
						i++;
					}

					String body = EntityUtils.toString(response.getEntity());
					QfLog.logError("response is : " + body);
					JSONObject json = new JSONObject(body);
					// Success needs respcd equal to PictureDirectories.defaultPin and sends
					// message 6. A missing or different respcd sends 7, after saving any non-empty
					// resperr in errorMessage.
					if (!json.has("respcd")
							|| !json.getString("respcd").equals(
									PictureDirectories.defaultPin)) {
						if ((json.has("resperr"))
								&& (!json.getString("resperr")
										.equals("")))
							activity.errorMessage = json
									.getString("resperr");
						activity.handler.sendEmptyMessage(7);
						return;
					}

					activity.handler.sendEmptyMessage(6);
					return;
				}

				QfLog.logError("responseCode:" + statusCode);
				// Every non-200 status ends in message 5; the branches differ only in what they
				// log.
				if (500 == statusCode) {
					String body = EntityUtils.toString(response.getEntity(),
							"UTF-8");
					int start = body.indexOf("{");
					if (start > 0)
						body = body.substring(start);
					QfLog.logInfo("httpGet:response" + body);
					activity.handler.sendEmptyMessage(5);
				} else {
					if (404 == statusCode) {
						activity.handler.sendEmptyMessage(5);
					} else {
						String body = EntityUtils.toString(response.getEntity(),
								"UTF-8");
						QfLog.logError("httpPost:response" + body);
						activity.handler.sendEmptyMessage(5);
					}
				}
				QfLog.logError("httpPost:response'resCode is " + statusCode);

			} catch (SocketException e) {
				String errorText = e.toString();
				if (errorText.indexOf("timed out") > 1)
					activity.handler.sendEmptyMessage(4);
				QfLog.logError("httpPost:response" + errorText);
			} catch (SocketTimeoutException e) {
				String errorText = e.toString();
				QfLog.logError("httpPost:response" + errorText);
				activity.handler.sendEmptyMessage(4);
			} catch (Exception e) {
				String errorText = e.toString();
				QfLog.logError("httpPost:response" + errorText);
				activity.handler.sendEmptyMessage(4);
			}
		}
	}
	

	@Override
	protected final void onPreExecute() {
		// Runs on the UI thread before doInBackground, so both field lists exist before the
		// background upload reads them.
		if (Utils.isNetworkAvailable((Context) activity)) {
			cancelled = false;
			activity.handler.sendEmptyMessage(3);
			activity.textFields = ClientEditActivity.buildTextFields(activity);
			activity.fileFields = ClientEditActivity.buildFileFields(activity);
		} else {
			if ((activity.progressDialog != null)
					&& (activity.progressDialog.isShowing())) {
				activity.handler.sendEmptyMessage(2);
			}

			activity.handler.sendEmptyMessage(1);
			// With no network nothing is built, and onPostExecute later sends 2 and then 1 again.
			cancelled = true;
		}
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		Integer[] progress = (Integer[])values;
		// Only the first value is used: the percentage computed by UploadProgressListener2.
		activity.progressDialog.setProgress(progress[0]);
	}
}

/*
 * Uploads a client record as one multipart POST on a background thread and turns the outcome into
 * handler messages for ClientAddActivity. onPreExecute checks the network and, when it is up, has
 * the activity rebuild its text fields and photo parts. Without a network it sets cancelled, so
 * the request is skipped. sendRequest keeps the HttpPost on the activity and feeds upload progress
 * through UploadProgressListener3 into the progress dialog. onPostExecute reads the status and the
 * JSON reply and picks which message code to send.
 */
package net.cyrabex.android.function.clientmanager;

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
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class ClientUploadTask extends AsyncTask<String, Integer, HttpResponse> {
    final ClientAddActivity activity;
    /**
     * Set only in onPreExecute. Both sendRequest and onPostExecute check it before touching the
     * request or the response.
     */
    private boolean cancelled;
    /**
     * Total body size that UploadProgressListener3 divides by to get a percentage. It is 0 until
     * sendRequest fills it in just before the request runs.
     */
    long contentLength;

    ClientUploadTask(ClientAddActivity activity) {
        this.cancelled = false;
        this.activity = activity;
    }

    ClientUploadTask(ClientAddActivity activity, byte unused) {
        this(activity);
    }

    /**
     * params[0] is the upload URL. The request is stored on the activity as uploadRequest while it
     * runs. Returns null when cancelled, or when execute throws.
     */
    private HttpResponse sendRequest(String... params) {
        if (this.cancelled) {
            return null;
        }
        HttpResponse httpResponse = null;
        HttpClient httpClient = HttpClientFactory.getHttpClient();
        HttpContext httpContext = new BasicHttpContext();
        this.activity.uploadRequest = new HttpPost(params[0]);
        // The Cookie header is sent only when the application already holds a non-empty cookie
        // from an earlier response.
        if (!(BaseApplication.instance.cookie == null || BaseApplication.instance.cookie.equals(""))) {
            this.activity.uploadRequest.addHeader("Cookie", BaseApplication.instance.cookie);
        }
        // The listener reads contentLength from this task, so that field has to be set before
        // execute starts writing the body.
        ProgressMultipartEntity reqEntity = new ProgressMultipartEntity(new UploadProgressListener3(this));
        String[] part;
        List<File> temps = new ArrayList<File>();
        // One failing file copy ends this loop, so later photo parts are left out. The text fields
        // are still added and the request still goes out.
        try {
            for (int i = 0; i < this.activity.uploadParts.size(); i++) {
                part = this.activity.uploadParts.get(i);
                // part[0] is the part name and part[3] the source path, and parts without a path
                // are skipped. Each file is copied to a temp .jpg prefixed with the part name, and
                // the copy is what gets uploaded.
                if (part[3] != null) {
                    QfLog.logError("file is : " + part[0] + " " + part[1] + " " + part[2]);
                    File inputFile = new File(part[3]);
                    // A null directory puts the copy in the default temp directory. Each copy is
                    // recorded in temps so the finally block can delete it.
                    File outputFile = File.createTempFile(part[0], ".jpg", null);
                    temps.add(outputFile);
                    FileUtils.copyFile(inputFile, outputFile);
                    FileBody fileBody = new FileBody(outputFile);
                    reqEntity.addPart(part[0], fileBody);
                }
            }
        } catch (Exception e) {
            QfLog.logException(e);
        }
        // Each pending field is a name and value pair, sent as a UTF-8 StringBody after the file
        // parts.
        for (int j = 0; j < this.activity.pendingFields.size(); j++) {
            part = this.activity.pendingFields.get(j);
            QfLog.logError("para is : " + part[0] + " value is : " + part[1]);
            try {
                reqEntity.addPart(part[0], new StringBody(part[1], Charset.forName("utf-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Captured after every part is added and before execute, so progress callbacks divide by
        // the full body size.
        this.contentLength = reqEntity.getContentLength();
        this.activity.uploadRequest.setEntity(reqEntity);
        try {
            httpResponse = httpClient.execute(this.activity.uploadRequest, httpContext);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // Only an IOException whose text holds "timed out" past index 1 sends 4 here. Other
            // I/O failures leave the response null, and onPostExecute then hits a
            // NullPointerException that its general catch also turns into 4.
            if (e.toString().indexOf("timed out") > 1) {
                this.activity.handler.sendEmptyMessage(4);
            }
        } finally {
            // The temp copies are deleted whether execute returned or threw.
            for (File t : temps) {
                t.delete();
            }
        }
        QfLog.logError("responseCode:" + httpResponse);
        return httpResponse;
    }

    // Lets the progress listener publish progress, which AsyncTask only allows from subclasses.
    final void updateProgress(Integer... values) {
        publishProgress(values);
    }

    @Override
    protected final HttpResponse doInBackground(String... params) {
        return sendRequest(params);
    }

    @Override
    protected final void onPostExecute(HttpResponse httpResponse) {
        // The submitting state is reset and 2 is sent first, so both happen even when the task was
        // cancelled or the response fails to parse.
        ClientAddActivity.resetSubmitting(this.activity);
        this.activity.handler.sendEmptyMessage(2);
        if (this.cancelled) {
            this.activity.handler.sendEmptyMessage(1);
            return;
        }
        try {
            int respCode = httpResponse.getStatusLine().getStatusCode();
            if (respCode == 200) {
                // Only the first Set-Cookie header is kept. It replaces the application-wide
                // cookie that later requests send.
                for (int i = 0; i < httpResponse.getAllHeaders().length; i++) {
                    if (httpResponse.getAllHeaders()[i].getName().equalsIgnoreCase("Set-Cookie")) {
                        BaseApplication.instance.cookie = httpResponse.getAllHeaders()[i].getValue();
                        break;
                    }
                }
                String result = EntityUtils.toString(httpResponse.getEntity());
                QfLog.logError("response is : " + result);
                JSONObject json = new JSONObject(result);
                // Success needs a respcd equal to PictureDirectories.defaultPin. Otherwise a
                // non-empty resperr is copied to errorMessage and 7 is sent. A missing or empty
                // resperr leaves the earlier errorMessage in place.
                if (!json.has("respcd") || !json.getString("respcd").equals(PictureDirectories.defaultPin)) {
                    if (json.has("resperr") && !json.getString("resperr").equals("")) {
                        this.activity.errorMessage = json.getString("resperr");
                    }
                    this.activity.handler.sendEmptyMessage(7);
                } else {
                    // parseClientInfo reads the returned client data from the JSON before 6 is
                    // sent.
                    ClientAddActivity.parseClientInfo(this.activity, json);
                    this.activity.handler.sendEmptyMessage(6);
                }
            } else {
                QfLog.logError("responseCode:" + respCode);
                // A 500 logs the body from its first '{' and sends 5. A 404 sends 5, and any other
                // non-200 status logs the body and sends 5.
                if (500 == respCode) {
                    String response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                    // Text before the first '{' is cut off. For example, "Error{...}" is logged as
                    // "{...}". A body that starts with '{' or has none is logged as it is.
                    int startPostion = response.indexOf("{");
                    if (startPostion > 0) {
                        response = response.substring(startPostion);
                    }
                    QfLog.logInfo("httpGet:response" + response);
                    this.activity.handler.sendEmptyMessage(5);
                } else {
                    if (404 == respCode) {
                        this.activity.handler.sendEmptyMessage(5);
                    } else {
                        QfLog.logError("httpPost:response" + EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
                        this.activity.handler.sendEmptyMessage(5);
                    }
                }
                QfLog.logError("httpPost:response'resCode is " + respCode);
            }
        } catch (SocketException e) {
            String errorText = e.toString();
            if (errorText.indexOf("timed out") > 1) {
                this.activity.handler.sendEmptyMessage(4);
            }
            QfLog.logError("httpPost:response" + errorText);
        } catch (SocketTimeoutException e) {
            QfLog.logError("httpPost:response" + e.toString());
            this.activity.handler.sendEmptyMessage(4);
        } catch (Exception e) {
            QfLog.logError("httpPost:response" + e.toString());
            this.activity.handler.sendEmptyMessage(4);
        }
    }

    @Override
    protected final void onPreExecute() {
        // With a network, 3 is sent and both part lists are rebuilt from the activity's current
        // input on each execution.
        if (Utils.isNetworkAvailable(this.activity)) {
            this.cancelled = false;
            this.activity.handler.sendEmptyMessage(3);
            this.activity.pendingFields = ClientAddActivity.buildClientParams(this.activity);
            this.activity.uploadParts = ClientAddActivity.buildPhotoParts(this.activity);
            return;
        }
        // Without a network, 2 is sent only if the progress dialog is showing, then 1 is sent.
        // onPostExecute later resets submitting and sends 2 and 1 again.
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.handler.sendEmptyMessage(2);
        }
        this.activity.handler.sendEmptyMessage(1);
        this.cancelled = true;
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        // values[0] is the whole percentage computed by UploadProgressListener3.
        this.activity.progressDialog.setProgress(values[0].intValue());
    }
}

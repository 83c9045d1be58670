/*
 * Uploads a client's member fields and photos as one multipart POST in the background and reports
 * the outcome to the activity's handler as numeric message codes. onPreExecute runs on the UI
 * thread; it checks the network and, when online, builds the activity's member and photo part
 * lists. doInBackground reads those lists, copies each photo to a temp file, attaches the stored
 * cookie and posts to the URL passed as the first parameter. Upload progress reaches the
 * activity's progress dialog through UploadProgressListener, publishProgress and onProgressUpdate.
 * onPostExecute, back on the UI thread, stores any returned cookie and maps the status and JSON
 * body to codes.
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
import org.apache.http.Header;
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

final class UploadTask extends AsyncTask<String, Integer, HttpResponse> {
    /**
     * Total multipart size, set just before the request runs; UploadProgressListener divides by
     * it.
     */
    long contentLength;
    final ClientAddFromSuccessResultActivity activity;
    /**
     * Decided once in onPreExecute; when true, doInBackground sends nothing and returns null.
     */
    private boolean offline = false;

    UploadTask(ClientAddFromSuccessResultActivity activity) {
        this.activity = activity;
    }

    /* lets the upload progress listener publish progress of this task */
    void updateProgress(Integer... values) {
        publishProgress(values);
    }

    private HttpResponse postMultipart(String... threadParams) {
        HttpResponse response = null;
        if (!offline) {
            HttpClient httpClient = HttpClientFactory.getHttpClient();
            HttpContext httpContext = new BasicHttpContext();

            // Kept on the activity rather than in a local, so the activity can reach the request
            // in progress.
            activity.httpPost = new HttpPost(threadParams[0]);
            // The Cookie header is added only when the application cookie is neither null nor
            // empty.
            if (null != BaseApplication.instance.cookie
                    && !BaseApplication.instance.cookie.equals("")) {
                activity.httpPost.addHeader("Cookie", BaseApplication.instance.cookie);
            }
            int i;
            ProgressMultipartEntity multipartContent = new ProgressMultipartEntity(
                    new UploadProgressListener(this));
            String[] imageData;
            List<File> temps = new ArrayList<File>();
            /*
             * if is picture, need to copy file to temp
             */
            try {
                // In each pendingParams row, index 0 is the part name and index 3 the local file
                // path; rows with a null path are skipped, and indexes 1 and 2 are only logged.
                for (i = 0; i < activity.pendingParams.size(); i++) {
                    imageData = activity.pendingParams.get(i);
                    if (imageData[3] != null) {
                        QfLog.logError("file is : " + imageData[0] + " "
                                + imageData[1] + " " + imageData[2]);
                        File file = new File(imageData[3]);
                        // Each photo is copied to a temp file in the default temp directory, with
                        // the part name as prefix and .jpg as suffix, and the copy is what gets
                        // uploaded. createTempFile rejects a prefix shorter than three characters.
                        // That exception, like a failed copy, lands in the catch below and ends
                        // the photo loop, so later photos are skipped while the text fields are
                        // still sent.
                        File temp = File.createTempFile(imageData[0], ".jpg",
                                null);
                        temps.add(temp);

                        FileUtils.copyFile(file, temp);
                        FileBody fileBody = new FileBody(temp);
                        multipartContent.addPart(imageData[0], fileBody);
                    }
                }
            } catch (Exception e) {
                QfLog.logException(e);
            }
            String[] memberParam;
            // In each memberParams row, index 0 is the name and index 1 the value, sent as a UTF-8
            // text part.
            for (i = 0; i < activity.memberParams.size(); i++) {
                memberParam = activity.memberParams.get(i);
                QfLog.logError("para is : " + memberParam[0] + " value is : "
                        + memberParam[1]);
                try {
                    multipartContent.addPart(memberParam[0], new StringBody(
                            memberParam[1], Charset.forName("utf-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Measured after all parts are added and before execute, so progress percentages use
            // the full size.
            contentLength = multipartContent.getContentLength();
            activity.httpPost.setEntity(multipartContent);

            try {
                response = httpClient.execute(activity.httpPost, httpContext);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Only a timeout whose text starts at index 2 or later sends code 4 here. Any IO
                // failure leaves response null, which onPostExecute turns into code 4 through its
                // last catch.
                if (e.toString().indexOf("timed out") > 1) {
                    activity.handler.sendEmptyMessage(4);
                }
            } finally {
                // Temp copies are deleted whether the request succeeded, failed or threw.
                for (File t : temps) {
                    t.delete();
                }
            }
            QfLog.logError("responseCode:" + response);
        }

        return response;
    }

    @Override
    protected HttpResponse doInBackground(String... params) {
        return postMultipart(params);
    }

    @Override
    protected void onPostExecute(HttpResponse response) {
        // 取消等待对话框（消息 2），并允许再次提交
        activity.isSubmitting = false;
        activity.handler.sendEmptyMessage(2);

        // An offline run sends 1 after 2 and stops there.
        if (offline) {
            activity.handler.sendEmptyMessage(1);
        } else {
            try {
                // A null response from a failed request throws here and falls to the last catch,
                // which sends 4.
                int resCode = response.getStatusLine().getStatusCode();
                if (resCode == 200) {
                    Header[] head = response.getAllHeaders();
                    for (int i = 0; i < head.length; i++) {
                        // Only the first Set-Cookie header is kept, and its whole value replaces
                        // the application cookie used by later requests.
                        if (head[i].getName().equalsIgnoreCase("Set-Cookie")) {
                            String temp = head[i].getValue();
                            BaseApplication.instance.cookie = temp;
                            break;
                        }
                    }
                    String resp = EntityUtils.toString(response.getEntity());
                    QfLog.logError("response is : " + resp);
                    JSONObject response_json = new JSONObject(resp);
                    // A respcd equal to PictureDirectories.defaultPin sends 6 and skips the
                    // resperr handling.
                    if (response_json.has("respcd")
                            && response_json.getString("respcd").equals(
                                    PictureDirectories.defaultPin)) {
                        activity.handler.sendEmptyMessage(6);
                        return;
                    }
                    // Otherwise a non-empty resperr is copied to activity.errorMessage, and 7 is
                    // sent either way; errorMessage is left as it was when resperr is absent or
                    // empty.
                    if (response_json.has("resperr")
                            && !response_json.getString("resperr").equals("")) {
                        activity.errorMessage = response_json
                                .getString("resperr");

                    }

                    activity.handler.sendEmptyMessage(7);

                    return;
                }

                QfLog.logError("responseCode:" + resCode);
                // 500, 404 and any other non-200 status send 5.
                if (500 == resCode) {
                    String sinitData = EntityUtils.toString(
                            response.getEntity(), "UTF-8");
                    // The body is cut to start at its first brace only when that brace is past
                    // index 0; for example, "err{...}" becomes "{...}". The result is only logged.
                    int location = sinitData.indexOf("{");
                    if (location > 0) {
                        sinitData = sinitData.substring(location);
                    }
                    QfLog.logInfo("httpGet:response" + sinitData);
                    activity.handler.sendEmptyMessage(5);
                } else {
                    if (404 == resCode) {
                        activity.handler.sendEmptyMessage(5);
                    } else {
                        String sinitData = EntityUtils.toString(response.getEntity(),
                                "UTF-8");
                        QfLog.logError("httpPost:response" + sinitData);
                        activity.handler.sendEmptyMessage(5);
                    }
                }
                QfLog.logError("httpPost:response'resCode is " + resCode);
            } catch (SocketException e) {
                String eMsg = e.toString();
                String sinitData = eMsg;
                if ((eMsg.indexOf("timed out") > 1)) {
                    activity.handler.sendEmptyMessage(4);
                }
                QfLog.logError("httpPost:response" + sinitData);
            } catch (SocketTimeoutException ste) {
                String sinitData = ste.toString();
                QfLog.logError("httpPost:response" + sinitData);
                activity.handler.sendEmptyMessage(4);
            } catch (Exception e) {
                String sinitData = e.toString();
                QfLog.logError("httpPost:response" + sinitData);
                activity.handler.sendEmptyMessage(4);
            }

        }
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground. Offline, code 2 is sent only if the
        // progress dialog is showing; onPostExecute sends code 1. Online, code 3 is sent and the part lists are
        // built for doInBackground to read.
        if (!Utils.isNetworkAvailable(activity)) {
            if (activity.progressDialog != null) {

                if (activity.progressDialog.isShowing()) {
                    activity.handler.sendEmptyMessage(2);
                }

            }
            offline = true;
        } else {
            offline = false;
            activity.handler.sendEmptyMessage(3);
            // The part lists are rebuilt here on the UI thread for each run and read later by
            // doInBackground on a worker thread.
            activity.memberParams = activity.buildMemberParams();
            activity.pendingParams = activity.buildPhotoParams();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is the whole-number percentage computed by UploadProgressListener.
        activity.progressDialog.setProgress(values[0]);
    }
}

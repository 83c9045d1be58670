/*
 * Runs a JPEG upload on AsyncTask's background thread. doInBackground streams the file at filePath
 * as the raw POST body to urls[0] and returns the reply's "name" field, or null on a non-2xx
 * status or any exception. onPostExecute runs on the main thread and either passes the name to
 * activity.submitCertificate or sends ERROR_NETWORK to the activity's uiHandler.
 */
package net.cyrabex.android.certificateupload;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.cyrabex.android.util.QfLog;

import org.json.JSONObject;

/**
 * 把保存好的签购单照片（JPEG）POST 到给定地址，应答 {"name": 文件名, ...}；
 * 成功后用文件名提交记录（submitCertificate），失败时通知界面网络错误。
 */
final class ImageUploadTask extends AsyncTask<String, Void, String> {
    final CertificateUploadActivity activity;
    final String filePath;

    ImageUploadTask(CertificateUploadActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    protected final String doInBackground(String... urls) {
        try {
            // Only the first URL is used, so execute must be given at least one.
            HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "image/jpeg");
            OutputStream out = conn.getOutputStream();
            InputStream file = new FileInputStream(filePath);
            // The same 4096-byte buffer is used again later to read the reply.
            byte[] chunk = new byte[4096];
            int n;
            try {
                while ((n = file.read(chunk)) != -1) {
                    out.write(chunk, 0, n);
                }
                out.close();
            } catch (Exception e) {
                // On a write failure the connection is dropped and the error is rethrown to the
                // outer catch, which returns null; the finally still closes the file.
                conn.disconnect();
                throw e;
            } finally {
                file.close();
            }
            // Integer division groups the status by class: 201/100 = 2 passes, while 302/100 = 3
            // fails.
            if (conn.getResponseCode() / 100 != 2) {
                conn.disconnect();
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            conn.disconnect();
            // A reply without a name key throws JSONException, which the outer catch also turns
            // into null.
            return new JSONObject(new String(buffer.toByteArray(), "UTF-8")).getString("name");
        } catch (Exception e) {
            QfLog.logException(e);
            return null;
        }
    }

    @Override
    protected final void onPostExecute(String fileId) {
        if (fileId != null) {
            activity.submitCertificate(fileId);
        } else {
            activity.uiHandler.sendEmptyMessage(CertificateUploadActivity.ERROR_NETWORK);
        }
    }
}

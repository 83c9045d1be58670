/*
 * post builds a multipart body from the text fields and from any photos whose local file exists.
 * It sends the body with the shared HTTP client and the session cookie, and reports progress to
 * the caller's handler. savedData then turns the returned text into either the data object or a
 * toast. Both save tasks call post from doInBackground and savedData in onPostExecute, passing the
 * same handler that receives messages 1 and 2.
 */
package net.cyrabex.android.member;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.engine.HttpClientFactory;
import net.cyrabex.android.engine.ProgressListener;
import net.cyrabex.android.engine.ProgressMultipartEntity;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 会员资料的 multipart 上传（新增、修改共用）：文字字段为 {名, 值}，照片为 {名, 文件名, 类型, 本地路径}，
 * 没有照片文件时不带照片。上传进度（百分比）以消息 1 的 arg1 发给 handler，结束发 2。
 */
final class MemberUploader {

    private MemberUploader() {
    }

    /** 返回应答正文，网络出错或 HTTP 状态不是 200 时返回 null */
    static String post(HttpPost post, ArrayList params, ArrayList photos, final Handler handler) {
        try {
            Charset utf8 = Charset.forName("UTF-8");
            // This is a one-element array so the anonymous listener can read the total. The total
            // is only known after all parts are added, and callbacks that arrive before then send
            // nothing.
            final long[] total = new long[1];
            ProgressMultipartEntity entity = new ProgressMultipartEntity(new ProgressListener() {
                @Override
                public void onProgress(long bytesWritten) {
                    if (total[0] > 0) {
                        // The percent is bytesWritten * 100 / total in long arithmetic; for
                        // example, 500 of 2000 bytes gives 25.
                        handler.obtainMessage(1, (int) (bytesWritten * 100 / total[0]), 0).sendToTarget();
                    }
                }
            });
            for (int i = 0; i < params.size(); i++) {
                String[] field = (String[]) params.get(i);
                // A null value is sent as an empty field rather than skipped, so the field name
                // still reaches the server.
                entity.addPart(field[0], new StringBody(field[1] == null ? "" : field[1], utf8));
            }
            for (int i = 0; photos != null && i < photos.size(); i++) {
                String[] photo = (String[]) photos.get(i);
                // Photos with a null path or a missing file are left out, so a save without a
                // picture sends only the text fields.
                if (photo[3] != null && new File(photo[3]).exists()) {
                    entity.addPart(photo[0], new FileBody(new File(photo[3]), photo[2]));
                }
            }
            total[0] = entity.getContentLength();
            post.setEntity(entity);
            String cookie = BaseApplication.instance.cookie;
            if (cookie != null && !cookie.equals("")) {
                post.setHeader("Cookie", cookie);
            }
            HttpResponse response = HttpClientFactory.getHttpClient().execute(post);
            // Any status other than 200 is reported the same way as a network failure, as null.
            if (response.getStatusLine().getStatusCode() != 200) {
                return null;
            }
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            QfLog.logException(e);
            return null;
        } finally {
            // Message 2 goes out on every path (success, bad status or exception), so the end of
            // the upload is always signalled.
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * 保存应答（/member/add、/member/update）的公共部分：没有应答或无法解析时提示无法连接服务器，
     * respcd 不是 0000 时提示错误（1117 用本地的说明），都返回 null；成功返回 data（没有时为空对象）。
     */
    static JSONObject savedData(Context context, String result) {
        // Null here means post failed, so the user sees the connection message rather than a parse
        // error.
        if (result == null) {
            Toaster.showShortToast(context, context.getString(R.string.cannotConnectServer));
            return null;
        }
        try {
            JSONObject json = new JSONObject(result);
            String respcd = json.getString("respcd");
            if (!respcd.equals("0000")) {
                Toaster.showShortToast(context, respcd.equals("1117")
                        ? BaseApplication.instance.getErrorMessage("1117") : json.optString("resperr"));
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            return data == null ? new JSONObject() : data;
        } catch (Exception e) {
            Toaster.showShortToast(context, context.getString(R.string.cannotConnectServer));
            return null;
        }
    }
}

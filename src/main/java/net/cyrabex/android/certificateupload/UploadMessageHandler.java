/*
 * Handles the upload screen's UI messages: PROGRESS_UPDATE shows a non-cancelable progress dialog,
 * and ERROR_NETWORK ends the upload and reports the failure.
 */
package net.cyrabex.android.certificateupload;

import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.util.Utils;

/**
 * 上传界面的消息：PROGRESS_UPDATE 显示上传进度框；ERROR_NETWORK 关掉进度框并提示上传失败。
 */
final class UploadMessageHandler extends Handler {
    final CertificateUploadActivity activity;

    UploadMessageHandler(CertificateUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case CertificateUploadActivity.PROGRESS_UPDATE:
                Utils.showProgressNotCancelable(activity, "正在上传…");
                break;
            case CertificateUploadActivity.ERROR_NETWORK:
                // Clearing uploading lets the activity start another upload; the dialog dismissed
                // is the shared Utils.progressDialog, not one held here.
                activity.uploading = false;
                Utils.dismissDialog(Utils.progressDialog);
                activity.showDialog(CertificateUploadActivity.ERROR_NETWORK);
                break;
            // Unknown message ids are ignored.
            default:
                break;
        }
    }
}

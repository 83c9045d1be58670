/*
 * Handles messages for QuotaDetailActivity on the looper of the thread that built it, branching on
 * message.what. Each branch dismisses the shared Utils.progressDialog and shows one of the
 * activity's numbered dialogs, a long toast, or both. Case 1 reads the server reply from the
 * message's data bundle and chooses the dialog by respCode. The other cases report network,
 * connection, HTTP or cancel outcomes.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.R;

final class QuotaDetailHandler extends Handler {
    public final void handleMessage(Message message) {
        Bundle bundle = message.getData();
        switch (message.what) {
            // Dialog 11 appears only when the bundle has json_return and respCode equals "0000".
            // Any other respCode, or a missing one, shows dialog 22. Without json_return, only the
            // progress dialog closes.
            case 1:
                Utils.progressDialog.dismiss();
                if(bundle != null && bundle.containsKey("json_return")){
                    String respCode = bundle.getString("respCode");
                    if(respCode != null && respCode.equals("0000")){
                        activity.showDialog(11);
                        break;
                    }
                    activity.showDialog(22);
                }
                break;
            case 2:
                Utils.progressDialog.dismiss();
                activity.showDialog(2);
                Toaster.showLongToast(activity, activity.getResources().getString(R.string.netError));
                break;
            case 3:
                Utils.progressDialog.dismiss();
                activity.showDialog(5);
                Utils.progressDialog.dismiss();
                Toaster.showLongToast(activity, activity.getResources().getString(R.string.cannotConnectServer));
                break;
            // Branches on the http_error status: 401 and 404 only show a toast, while 500 also
            // shows dialog 10. Any other code, or a missing key (getInt then returns 0), just
            // closes the progress dialog.
            case 4:
                Utils.progressDialog.dismiss();
                if(401 == bundle.getInt("http_error")){
                    Toaster.showLongToast(activity, activity.getResources().getString(R.string.validateError));
                    break;
                }
                if(404 == bundle.getInt("http_error")){
                    Toaster.showLongToast(activity, activity.getResources().getString(R.string.noAvaliableData));
                    break;
                }
                if(500 == bundle.getInt("http_error")){
                    activity.showDialog(10);
                    Toaster.showLongToast(activity, activity.getResources().getString(R.string.sysBuzy));
                }
                break;
            case 6:
                Utils.progressDialog.dismiss();
                Toaster.showLongToast(activity, "\u53D6\u6D88\u53D1\u9001\u6570\u636E");
                break;
            // The same outcome as case 3, but here the dialog is shown before the progress dialog
            // is dismissed.
            case 8:
                activity.showDialog(5);
                Utils.progressDialog.dismiss();
                Toaster.showLongToast(activity, activity.getResources().getString(R.string.cannotConnectServer));
                break;
            // Any what value not listed, such as 5 or 7, is handled like a server error: dialog 10
            // plus the busy toast.
            default:
                activity.showDialog(10);
                Utils.progressDialog.dismiss();
                Toaster.showLongToast(activity, activity.getResources().getString(R.string.sysBuzy));
                break;
        }
    }

    final QuotaDetailActivity activity;

    QuotaDetailHandler(QuotaDetailActivity activity) {
        super();
        this.activity = activity;
    }
}

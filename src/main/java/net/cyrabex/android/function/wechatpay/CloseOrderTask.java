/*
 * Closes the pending order on a worker thread while a progress dialog blocks the screen, then
 * reports the outcome. onPreExecute shows the dialog, doInBackground runs a
 * WeixinCloseOrderRequest built from the activity, and onPostExecute dismisses the dialog and
 * turns the response code into a status for the shared BaseApplication.tradeResultListener before
 * ending the sign flow. As with any AsyncTask, execute must be called on the UI thread, and the
 * ProgressDialog comes from the caller.
 */
package net.cyrabex.android.function.wechatpay;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.HashMap;

import net.cyrabex.android.apis.payserver.WeixinCloseOrderRequest;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.Utils;

final class CloseOrderTask extends AsyncTask {
    final WeChatQrcodeActivity activity;
    final ProgressDialog progressDialog;

    CloseOrderTask(WeChatQrcodeActivity activity, ProgressDialog progressDialog) {
        super();
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        WeixinCloseOrderRequest weixinCloseOrderRequest = new WeixinCloseOrderRequest(activity);
        return weixinCloseOrderRequest.execute();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Outcomes: respcd 0000 reports status 0, 1146 shows dialog 4 and leaves the flow open,
        // and any other code or a missing respcd reports status 1. A status is reported and the
        // flow ended only when a listener is registered.
        HashMap map = (HashMap) result;
        super.onPostExecute(map);
        Utils.dismissDialog(progressDialog);
        if (map.containsKey("respcd")) {
            String respcd = map.get("respcd").toString();
            if (respcd.equals("0000")) {
                if (BaseApplication.tradeResultListener != null) {
                    BaseApplication.tradeResultListener.onStatus(0);
                    BaseApplication.instance.finishSignFlow();
                }
            } else if (respcd.equals("1146")) {
                activity.showDialog(4);
            } else {
                if (BaseApplication.tradeResultListener != null) {
                    BaseApplication.tradeResultListener.onStatus(1);
                    BaseApplication.instance.finishSignFlow();
                }
                return;
            }
        } else if (BaseApplication.tradeResultListener != null) {
            BaseApplication.tradeResultListener.onStatus(1);
            BaseApplication.instance.finishSignFlow();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("正在关闭订单");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}

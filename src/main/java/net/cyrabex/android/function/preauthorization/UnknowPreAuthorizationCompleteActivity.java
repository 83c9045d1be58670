/*
 * Screen shown when the result of a pre-authorization completion is unclear. onCreate queues a
 * trade info request keyed by txdtm and clisn from articleInfo, and TradeQueryHandler turns the
 * reply into resultCode. A tap on the query button makes RetryQueryClickListener start
 * ResultPollTask, which waits for that code and posts it to uiHandler. handleMessage then opens
 * the success screen for 3 or the failure screen with an error text for 4. For 2 it logs an event
 * and shows the call-service dialog.
 */
package net.cyrabex.android.function.preauthorization;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.TradeInfoResponse;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Reporter;
import net.cyrabex.android.util.Utils;

public class UnknowPreAuthorizationCompleteActivity extends BaseActivity 
                                                        implements Handler.Callback {
    /**
     * View
     */
    private TextView titleView;
    private ImageView iconView;

    private final int initialState = 2;
    // -1 until the trade query has produced a result code
    int resultCode = -1;
    /**
     * workerHandler receives the trade info reply and only sets resultCode; it touches no views.
     */
    @SuppressLint("HandlerLeak")
    private Handler workerHandler = new TradeQueryHandler(this);
    /**
     * Created in onCreate on the main thread; it stays null when onCreate finishes early because
     * articleInfo is missing.
     */
    Handler uiHandler;
    boolean queryStarted;
    /**
     * Filled by TradeQueryHandler; it stays null when the query fails before exactly one record is
     * read.
     */
    HashMap<String, Object> resultMap;

    /**
     * Opens the success or failure screen and finishes this one. For failure, the error text comes
     * from resperr, or else from the application's message for retcd, or else from the unknown
     * text when retcd is absent. Example: a non-empty retcd other than 0000 with empty resperr
     * passes that code and getErrorMessage of it.
     */
    private void openResultScreen(final boolean success) {
        Intent intent = new Intent();
        if (success) {
            intent.setClass(this, SuccessPreAuthorizationCompleteActivity.class);
        } else {
            intent.setClass(this, FailedPreAuthorizationCompleteActivity.class);
            String respCode;
            String errInfo = "";

            // Case retcd 0000 reaches here only when cancel was not 0, and it passes an empty code
            // and an empty message; a missing resultMap or retcd passes an empty code with the
            // unknown text.
            if (resultMap == null || resultMap.get("retcd") == null ||
                    resultMap.get("retcd").equals("0000")) {
                respCode = "";
                errInfo = "";
                if (resultMap == null || resultMap.get("retcd") == null) {
                    errInfo = getString(R.string.return_msg_unknown);
                }
            } else {
                respCode = (String)resultMap.get("retcd");
                if (resultMap.get("resperr") == null ||
                        resultMap.get("resperr").equals("")) {
                    errInfo = BaseApplication.instance.getErrorMessage(respCode);
                } else {
                    errInfo = (String)resultMap.get("resperr");
                }
            }
            intent.putExtra("errorInfo", errInfo);
            intent.putExtra("respCode", respCode);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The progress dialog from the query button tap is dismissed whatever code arrives.
        if (Utils.progressDialog != null) {
            Utils.progressDialog.dismiss();
        }

        switch (msg.what) {
        case 2:
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("account", BaseApplication.instance.userSession.getUserName());
            map.put("networkmode", Reporter.getNetworkAccessMode(this));
            // articleInfo must still be set here; the call-service button is what clears it on
            // this path.
            map.put("clisn", BaseApplication.articleInfo.getMinValue());
            AnalyticsHelper.onEvent(this, "TRADEINFO_400", map);
            // A managed dialog is built once through onCreateDialog and shown again on later
            // calls.
            showDialog(2);
            break;
        case 3:
            openResultScreen(true);
            break;
        case 4:
            openResultScreen(false);
            break;
        default:
            break;
        }
        // Returning false marks the message as unhandled, so Handler also calls its own
        // handleMessage, which does nothing by default.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.complete_process_waiting);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without articleInfo there is no trade to query, so the screen closes before any request
        // is queued.
        if (BaseApplication.articleInfo == null) {
            finish();
            return;
        }

        // uiHandler is bound to the main looper before the query is queued, so it exists by the
        // time any poll thread can post to it.
        uiHandler = new Handler(this);
        titleView = (TextView)findViewById(R.id.common_title);
        iconView = (ImageView)findViewById(R.id.common_icon);
        iconView.setImageResource(R.drawable.icon_trade_doubting);
        titleView.setText(getString(R.string.message_trade_suspect));
        ((TextView)findViewById(R.id.common_message)).setText(getString(R.string.query_preauth_trade_result_message));

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("txdtm", BaseApplication.articleInfo.getComment());
        params.put("clisn", BaseApplication.articleInfo.getMinValue());

        TradeInfoResponse response = new TradeInfoResponse(workerHandler);

        ApiRequest request = new ApiRequest(
                0, params, AppConfig.apiBaseUrl + "/trade/v1/tradeinfo", response, response);
        // The query starts at once, before any tap, so resultCode may already be set when the user
        // presses the query button.
        engine.addToQueue(request);
        ((Button)findViewById(R.id.query_result_btn)).
                                        setOnClickListener(new RetryQueryClickListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 2:
            // The dialog is not cancelable, so back cannot dismiss it; only the call button closes
            // it, and that button also ends the sign flow.
            dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.label_tip)
                        .setMessage(R.string.contact_customer_service)
                        .setCancelable(false)
                        .setPositiveButton(R.string.call_customer_service,
                                               new CallServiceClickListener(this))
                        .create();
            break;
        default:
            break;
        }
        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back is consumed without reaching super, so this screen stays open until a result
            // screen or the call flow replaces it.
            return false;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows a trade-failed screen for a trade whose outcome is unknown, asks the server for the
 * trade's real status, and then moves on to a success or failure screen. onCreate reads the
 * current trade from BaseApplication.articleInfo, logs an analytics event and queues a tradeinfo
 * API request whose reply goes to queryHandler. The static helpers work on the activity passed in.
 * startQuery opens progress dialog 4 and starts UnknownResultPollRunnable on a new thread.
 * queryTradeResult posts message 5 or 6 to handler. showResult builds the next Intent from
 * resultMap and finishes this activity.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.TradeInfoResponse;
import net.cyrabex.android.apis.payserver.TradeInfoRequest;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.Reporter;
import net.cyrabex.android.util.Utils;

public class UnkonwResultActivity extends BaseActivity {

    /**
     * mode is set from StoragePaths.maxItemsPerPage each time progress dialog 4 is built.
     */
    int mode;
    TextView progressText, messageText;
    int tradeType;
    /**
     * resultMap starts empty in onCreate; showResult reads its retcd and resperr entries to choose
     * the failure details.
     */
    HashMap<String, Object> resultMap;
    /**
     * querying keeps startQuery from opening a second dialog and thread; nothing in this class
     * sets it back to false.
     */
    boolean querying = false;
    /**
     * contactString comes from the launching Intent and is passed on unchanged to whichever result
     * screen follows.
     */
    String contactString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_authres);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Without a current trade there is nothing to query, so the activity finishes; the
        // tradeType check below still runs with tradeType left at 0.
        if (BaseApplication.articleInfo == null) {
            finish();
        } else {
            contactString = getIntent().getStringExtra("contactString");
            mTitle = (TextView) findViewById(R.id.title_text);
            resultIcon = (ImageView) findViewById(R.id.result_icon);
            // The trade's priority value becomes the trade type that queryTradeResult and
            // showResult branch on.
            tradeType = BaseApplication.articleInfo.getPriority();
            // The screen starts in the failed state and stays so until the query leads to a result
            // screen.
            resultIcon.setImageResource(R.drawable.statusbar_icon);
            mTitle.setText(getString(R.string.tmg_trade_failed));
            TextView textPrompt = (TextView) findViewById(R.id.textPrompt);
            textPrompt.setText(getString(R.string.trade_failed_info));

            HashMap<String, String> events = new HashMap<String, String>();
            events.put("userid", BaseApplication.instance.userSession.getUserId());
            events.put("networkmode", Reporter.getNetworkAccessMode(this));
            events.put("datetime", Utils.getServerDateMinute());
            events.put("clisn", BaseApplication.articleInfo.getMinValue());
            AnalyticsHelper.onEvent(this, "TRADEINFO", events);
            LogManager.getInstance().writeLog(buildLogMessage("SEND_TRADE_INFO_API"));

            resultMap = new HashMap<String, Object>();
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("txdtm", BaseApplication.articleInfo.getComment());
            param.put("clisn", BaseApplication.articleInfo.getMinValue());
            TradeInfoResponse tradeResponse = new TradeInfoResponse(queryHandler);
            // The response object is passed as both of the last two arguments and reports back
            // through queryHandler.
            ApiRequest request = new ApiRequest(0, param, AppConfig.apiBaseUrl + "/trade/v1/tradeinfo", tradeResponse, tradeResponse);
            engine.addToQueue(request);

            Button btnUnknown = (Button) findViewById(R.id.retryBtn);
            btnUnknown.setOnClickListener(new UnknownResultRetryClickListener(this));
        }

        // Only for types 1 and 14 is the stored current_tradeinfo entry cleared to an empty
        // string.
        if (tradeType == 1 || tradeType == 14) {
            BaseApplication.dataEngine.putString("current_tradeinfo", "");
        }

        AnalyticsHelper.onEvent(this, "UNKNOW_TRADE_ACTIVITY");
    }

    // Queries the trade status again while the server times out or answers 1101, up to the retry limit
    static void queryTradeResult(UnkonwResultActivity activity, Message message) {
        // retryCount is a field and is not reset here, so the limit counts attempts across calls.
        // Starting from 0 with minRetries 2, attempts run at counts 1 and 2, and a 1101
        // error or timeout at count 2 ends the loop.
        while (true) {
            activity.retryCount++;
            // A fresh empty map is made for each attempt; for a type other than 6, 1 or 14 it
            // stays empty, so the loop ends on its first pass with message 5.
            HashMap map = new HashMap();
            // Only types 6, 1 and 14 send a query. A missing "timeout" or "error" entry counts as
            // false below.
            if (activity.tradeType == 6) {
                // Type 6 queries by short name and raw value, while types 1 and 14 below use min
                // value and comment.
                map = new TradeInfoRequest(activity, BaseApplication.articleInfo.getShortName(), null,
                        BaseApplication.articleInfo.getRawValue()).parseTradeInfoResult();
            } else if (activity.tradeType == 1 || activity.tradeType == 14) {
                map = new TradeInfoRequest(activity, BaseApplication.articleInfo.getMinValue(), null,
                        BaseApplication.articleInfo.getComment()).parseTradeInfoResult();
            }
            if (!Boolean.TRUE.equals(map.get("timeout"))) {
                // Only error code 1101 is retried; any other error, or a reply without error, ends
                // with message 5.
                if (Boolean.TRUE.equals(map.get("error")) && map.get("respCode") != null && map.get("respCode").equals("1101")
                        && activity.retryCount + 1 <= StoragePaths.minRetries) {
                    continue;
                }
                message.what = 5;
            } else {
                if (activity.retryCount + 1 <= StoragePaths.minRetries) {
                    continue;
                }
                message.what = 6;
            }
            activity.handler.sendMessage(message);
            return;
        }
    }

    /**
     * Success and trade type 4 both lead to SuccessResultActivity. Otherwise FailedResultActivity
     * gets respCode and errorInfo from resultMap. For example, retcd 1234 with an empty resperr
     * gives respCode 1234 and the app's message for 1234. retcd 0000 gives two empty strings. A
     * missing retcd gives an empty code with the not_good_network text.
     */
    static void showResult(UnkonwResultActivity activity, boolean success) {
        Intent intent = new Intent();
        intent.putExtra("contactString", activity.contactString);
        if (success) {
            intent.setClass(activity, SuccessResultActivity.class);
        } else if (activity.tradeType == 4) {
            intent.setClass(activity, SuccessResultActivity.class);
        } else {
            intent.setClass(activity, FailedResultActivity.class);
            String respCode;
            String errorInfo;
            if (activity.resultMap.get("retcd") != null && !activity.resultMap.get("retcd").equals("0000")) {
                respCode = (String) activity.resultMap.get("retcd");
                if (activity.resultMap.get("resperr") != null && !activity.resultMap.get("resperr").equals("")) {
                    errorInfo = (String) activity.resultMap.get("resperr");
                } else {
                    errorInfo = BaseApplication.instance.getErrorMessage(respCode);
                }
            } else {
                respCode = "";
                errorInfo = "";
                if (activity.resultMap.get("retcd") == null) {
                    errorInfo = activity.getString(R.string.not_good_network);
                }
            }
            intent.putExtra("errorInfo", errorInfo);
            intent.putExtra("respCode", respCode);
        }
        activity.startActivity(intent);
        // Finishing here keeps this screen from staying under the result screen.
        activity.finish();
    }

    /**
     * The querying flag makes repeated calls start at most one progress dialog and one polling
     * thread.
     */
    static void startQuery(UnkonwResultActivity activity) {
        if (!activity.querying) {
            activity.querying = true;
            activity.showDialog(4);
            new Thread(new UnknownResultPollRunnable(activity)).start();
        }
    }

    /**
     * Sets the shared cancelled flag and always returns true to the caller.
     */
    static boolean markCancelled(UnkonwResultActivity activity) {
        activity.cancelled = true;
        return true;
    }

    /**
     * codeTwo and codeFour are the dialog ids that onCreateDialog builds.
     */
    private final int codeTwo = 2;
    private final int codeThree = 3;
    private final int codeFour = 4;

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case codeTwo:
            CharSequence phoneNumber = getString(R.string.tmg_phonenumber);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(R.string.no_ic_call);
            // Dialog 2 shows the phone number string and can only be closed with its OK button,
            // handled by UnknownResultDialClickListener.
            alertDialogBuilder.setMessage(phoneNumber).setCancelable(false).setPositiveButton(R.string.common_ok, new UnknownResultDialClickListener(this));
            dialog = alertDialogBuilder.create();
            break;
        case codeFour:
            LayoutInflater factory = getLayoutInflater();
            View loginView = factory.inflate(R.layout.textview, null);
            progressText = (TextView) loginView.findViewById(R.id.loadingText);
            mode = StoragePaths.maxItemsPerPage;
            messageText = (TextView) loginView.findViewById(R.id.textView1);
            messageText.setText(getString(R.string.downloading));
            // Message 1 is posted only after progressText and messageText have been looked up, so
            // both views are set when the handler sees it.
            handler.sendEmptyMessage(1);

            AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(this);
            alertDialogBuilder3.setCancelable(false);
            AlertDialog alertDialog2 = alertDialogBuilder3.create();
            // Zero spacing on all sides lets the inflated view fill the dialog.
            alertDialog2.setView(loginView, 0, 0, 0, 0);
            dialog = alertDialog2;
            break;
        }
        return dialog;
    }

    /**
     * handler receives the outcome messages from queryTradeResult and message 1 from dialog 4.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new UnknownResultHandler(this);

    /**
     * queryHandler is given to TradeInfoResponse in onCreate and receives the reply to the queued
     * API request.
     */
    @SuppressLint("HandlerLeak")
    private Handler queryHandler = new UnknownResultQueryHandler(this);

    /**
     * retryCount counts query attempts across calls to queryTradeResult; cancelled is set by
     * markCancelled.
     */
    int retryCount = 0;
    int resultStatus = -1;
    boolean cancelled = false;

    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
        // Back returns false without calling super, so the base activity's back handling is
        // skipped; other keys go to super.
        if (pKeyCode == KeyEvent.KEYCODE_BACK)
            return false;
        else
            return super.onKeyDown(pKeyCode, pEvent);
    }

    private ImageView resultIcon;
    private TextView mTitle;
}

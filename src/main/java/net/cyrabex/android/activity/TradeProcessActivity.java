/*
 * Runs the trade-in-progress screen. onCreate picks a title from the trade type in
 * BaseApplication.articleInfo, starts the timer by sending message 1 to a TradeProcessHandler2,
 * and then runs PaymentRunnable on a new thread. Payment outcomes come back through
 * dealPaymentSuccess and dealPaymentFail. These record a code in BaseApplication.payResult (0
 * success, 1 failure, 2 unknown) and then start WaitVersionRunnable through jumpToResult, start a
 * reversal, or send message 9 when the article is done. jumpToResultPage opens the matching result
 * screen and finishes this one. The handler and every runnable receive this activity.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.StatsUploadHandler;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.FirmwareChecker;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

public class TradeProcessActivity extends BaseActivity {
    public static final Object lock = new Object();

    /**
     * Copied from articleInfo.getPriority(); it chooses the title in onCreate and is passed on to
     * ReversalCallback.
     */
    int tradeType;

    TextView statusView, infoView;

    long startTime = 0;


    /**
     * Ticks left for the timer driven by message 1. onCreate sets it from
     * StoragePaths.maxItemsPerPage, startCountdown resets it, and returnToPos sets it to -1.
     */
    int countdown;// 倒计时

    /**
     * 为true时，支付失败按结果未知处理
     */
    boolean cancelRequested = false;

    /**
     * Receives the numeric messages sent in this class: 1 for the timer, 5 before a reversal, 4 on
     * an unknown result and 9 when articleInfo is done.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new TradeProcessHandler2(this);

    /**
     * reportDeviceVersion sets this to true on every exit, including the early return and the
     * exception path.
     */
    boolean processing = true;

    /**
     * Read only by jumpToResultPage(1) for the "respCode" and "resperr" keys, so it has to be
     * filled before a failure page is opened.
     */
    HashMap<String, Object> resultInfo;

    private String titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trade_proccess);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // finish() only schedules the close and onCreate keeps running. tradeType then stays 0 and
        // the switch falls to default, and the second null check below keeps the timer and the
        // payment thread from starting.
        if (BaseApplication.articleInfo == null) {
            this.finish();
        } else {
            tradeType = BaseApplication.articleInfo.getPriority();
            statusView = (TextView) findViewById(R.id.textView_trade_process_status);
            infoView = (TextView) findViewById(R.id.textView_trade_process_info);
        }
        // Types 1, 10, 11, 12 and 14 share the generic title, 4 gets the refund title and 6 the
        // wallet-out title. Any other type leaves titleText null, which TextView shows as empty
        // text.
        switch (tradeType) {
            case 1:
            case 10:
            case 11:
            case 12:
            case 14:
                titleText = this.getString(R.string.trade_processing);
                break;

            case 4:
                titleText = this.getString(R.string.trade_refund_proccess);
                break;
            case 6:
                titleText = this.getString(R.string.wallet_out_trade_proccess_title);
                break;
            default:
                break;
        }
        if (BaseApplication.articleInfo == null) {
            this.finish();
        } else {
            countdown = StoragePaths.maxItemsPerPage;
            statusView.setText(this.titleText);
            // 1: 计时消息
            handler.sendEmptyMessage(1);

            // The payment work starts only after the first timer message is queued, and it runs
            // off the main thread.
            Thread t = new Thread(new PaymentRunnable(this));
            t.start();
        }

    }

    public final void startCountdown() {
        // Dropping any queued tick first keeps a second tick chain from running alongside the
        // restarted one.
        handler.removeMessages(1);
        statusView.setText(this.getString(R.string.trade_start_verify));
        // The verify phase uses its own length, maxRetries times defaultMode, instead of the
        // starting value.
        countdown = StoragePaths.maxRetries * StoragePaths.defaultMode;
        handler.sendEmptyMessage(1);
    }

    final void jumpToResult(int type) {
        // Each call starts a fresh thread, and type goes through unchanged: callers here pass 0
        // for success and 1 for failure.
        Thread wait_version_thread = new Thread(new WaitVersionRunnable(this, type));
        wait_version_thread.start();
    }

    /**
     * 按字符串长度截取出一位小数（数值除以1000），长度超过5时返回null
     */
    static String formatThousandth(String value) {
        String result = null;
        if (value != null && value.length() > 0) {
            // The value is cut, not rounded: "987" gives "0.9", "1999" gives "1.9" and "12345"
            // gives "12.3". Null, empty or longer strings stay null.
            switch (value.length()) {
                case 1:
                case 2:
                    result = "0.0";
                    break;
                case 3:
                    result = "0." + value.substring(0, 1);
                    break;
                case 4:
                    result = value.substring(0, 1) + "." + value.substring(1, 2);
                    break;
                case 5:
                    result = value.substring(0, 2) + "." + value.substring(2, 3);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    void dealPaymentFail(Message msg) {
        QfLog.logDebug("dealPaymentFail");
        // The failure code is written first, and the cancelRequested branch below may overwrite it
        // with 2.
        BaseApplication.payResult.setCode(1);
        // equals("true") matches only a String "true", so a Boolean obj never starts a reversal.
        if (msg.obj != null && msg.obj.equals("true")) {
            // 需要冲正
            QfLog.logDebug("MSG_PAYMENT_REVERSAL");
            handler.sendEmptyMessage(5);
            // The reversal path returns here: neither jumpToResult nor message 9 is sent from this
            // branch.
            new ReversalCallback(this, this, StoragePaths.defaultMode, tradeType).execute();
        } else {
            if (cancelRequested) {
                QfLog.logDebug("MSG_PAYMENT_UNKNOW");
                BaseApplication.payResult.setCode(2);
                handler.sendEmptyMessage(4);
            } else {
                QfLog.logDebug("jumpToResult failed");
                jumpToResult(1);
            }
            // This runs after either the unknown or the failed path, so message 9 can follow
            // message 4 or jumpToResult(1).
            if (BaseApplication.articleInfo.isDone()) {
                QfLog.logDebug("\u5f00\u59cb\u5199\u5361");
                handler.sendEmptyMessage(9);
            }
        }
    }

    /**
     * 跳转到结果页：0 成功，1 失败，2 未知
     */
    void jumpToResultPage(int type) {
        QfLog.logDebug("jump");
        Intent intent = new Intent();
        intent.putExtra("contactString", "");
        switch (type) {
            case 0:
                intent.setClass(this, SuccessResultActivity.class);
                break;
            case 1: {
                intent.setClass(this, FailedResultActivity.class);
                String respCode;
                String errorInfo;
                // With respCode present, a non-empty "resperr" wins, else the application's
                // message for that code is used. With no respCode, a network-problem text and an
                // empty code are used.
                if (resultInfo.get("respCode") != null) {
                    respCode = (String) resultInfo.get("respCode");
                    errorInfo = resultInfo.get("resperr") != null && !resultInfo.get("resperr").equals("")
                            ? (String) resultInfo.get("resperr")
                            : BaseApplication.instance.getErrorMessage(respCode);
                } else {
                    respCode = "";
                    errorInfo = getString(R.string.not_good_network);
                }
                // A non-blank payResult detail overrides both values with the reversal text and an
                // empty code.
                if (BaseApplication.payResult != null && BaseApplication.payResult.getDetail() != null
                        && !BaseApplication.payResult.getDetail().trim().equals("")) {
                    errorInfo = getString(R.string.trade_reversal);
                    respCode = "";
                }
                intent.putExtra("errorInfo", errorInfo);
                intent.putExtra("respCode", respCode);
                break;
            }
            case 2:
                intent.setClass(this, UnkonwResultActivity.class);
                break;
            default:
                break;
        }
        startActivity(intent);
        // Finishing here removes this screen from the back stack, so leaving the result page does
        // not come back to a finished trade.
        finish();
    }

    void dealPaymentSuccess() {
        QfLog.logDebug("dealPaymentSuccess");
        BaseApplication.payResult.setCode(0);
        // Unlike the failure path, a done article sends only message 9 and does not call
        // jumpToResult.
        if (!BaseApplication.articleInfo.isDone()) {
            QfLog.logDebug("jumpToResult Success");
            jumpToResult(0);
        } else {
            QfLog.logDebug("success start writescript");
            handler.sendEmptyMessage(9);
        }
    }

    void startDeviceCheck() {
        new Thread(new DeviceCheckRunnable(this)).start();
    }

    /**
     * 读取设备版本信息，满足条件时上报设备更新日志
     */
    void reportDeviceVersion() {
        try {
            // Nothing is reported without a sessionId, which is used as the terminal id.
            if (!TextUtils.isEmpty(AppConfig.sessionId)) {
                int mode = BaseApplication.readerMode;
                String[] versionInfo = FirmwareChecker.checkFirmware();
                String terminalId = AppConfig.sessionId;
                // The id is cleared before any check, so a later call does nothing until sessionId
                // is set again, even if this report fails.
                AppConfig.sessionId = "";
                // A one-element result carries no version fields, so nothing is reported.
                if (versionInfo.length == 1) {
                    processing = true;
                    return;
                }
                // Reports only when index 0 equals newFirmware and index 2 equals noUpdated; index
                // 3 holds the device version sent.
                if (versionInfo[0].equals(FirmwareChecker.newFirmware)
                        && versionInfo[2].equals(FirmwareChecker.noUpdated)) {
                    String devVer = versionInfo[3];
                    Bundle bundle = new Bundle();
                    bundle.putString("terminalid", terminalId);
                    bundle.putString("devver", devVer);
                    // Looper.prepare attaches a Looper to the calling thread and throws if it
                    // already has one; the catch below absorbs that.
                    Looper.prepare();
                    String logTime = Utils.getServerDateTime();
                    String appName = BaseApplication.appName;
                    String udid = BaseApplication.dataEngine.getUdid();
                    // The signature is "1" followed by the MD5 of logTime, the salt text, appName
                    // and udid joined in that order.
                    String secret = "1" + Utils.md5(logTime + "LOG_SIGN_SALT" + appName + udid);
                    Map<String, Object> map = new HashMap<>();
                    map.put("logtime", logTime);
                    map.put("secret", secret);
                    map.put("service", "dev");
                    map.put("func", "devupdate");
                    map.put("result", "OK");
                    map.put("reqtime", "000");
                    map.put("appname", appName);
                    map.put("appver", BaseApplication.dataEngine.getAppVersion());
                    map.put("terminalid", terminalId);
                    map.put("os", "android");
                    map.put("osver", BaseApplication.dataEngine.getOsVersion());
                    map.put("network", Utils.getNetworkType((Context) this));
                    map.put("udid", udid);
                    map.put("userid", BaseApplication.instance.userSession.getUserId());
                    map.put("devver", devVer);
                    StatsUploadHandler callback = new StatsUploadHandler(devVer, terminalId, null);
                    // One StatsUploadHandler serves as both callbacks, and the request goes on the
                    // inherited requestQueue.
                    ApiRequest request = new ApiRequest(1, map,
                            "https://applog.example/applog/", callback, callback);
                    requestQueue.add(request);
                }
                // This is checked on its own, so an old-firmware result sets the pending flag
                // whether or not a report was sent.
                if (versionInfo[0].equals(FirmwareChecker.oldFirmware)) {
                    AppConfig.firmwareUpdatePending = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        processing = true;
    }

    /**
     * 超时的交易交给结果未知页处理，清除保存的异常交易信息
     */
    final void deleteTimeOutOrderInfo() {
        // An empty string overwrites the saved trade info under "current_tradeinfo".
        BaseApplication.dataEngine.putString("current_tradeinfo", "");
    }

    /**
     * 倒计时结束后停止计时
     */
    final void returnToPos() {
        countdown = -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Not calling super stops the default back handling from starting, so this screen cannot
        // be closed with the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }




}

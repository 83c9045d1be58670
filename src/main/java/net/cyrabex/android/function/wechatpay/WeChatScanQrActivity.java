/*
 * Waiting screen for a payment made by scanning the payer's code. onCreate reads the code from the
 * intent extra result, shows the merchant name and amount, and starts PayRequestTask on a new
 * thread. startQuery polls the trade info endpoint through requestQueue, with each
 * TradeInfoResponse feeding responseHandler. Because it uses Thread.sleep, startQuery must not run
 * on the UI thread, and it stops once closing or finished is set or the counted time passes 60000
 * ms. resetView opens the result page with a code and message; back sets closing and, when
 * payResult is set, starts a reversal.
 */
package net.cyrabex.android.function.wechatpay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.TradeInfoResponse;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.function.alipay.AlipayQrcodeResultActivity;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

public class WeChatScanQrActivity extends BaseActivity {
    /**
     * 交易信息
     */
    HashMap<String, Object> tradeParams = new HashMap<String, Object>();
    
    /**
     * 正在冲正  true: 是 false: 否
     */
    private boolean reversing;
    
    /**
     * 提示框
     */
    AlertDialog dialog;
    /**
     * Bound to the main Looper in onCreate; ReversalTask and the startQuery loop post UI work
     * through it.
     */
    Handler uiHandler;
    
    /**
     * 是否结束
     */
    boolean finished;
    
    /**
     * 是否暂停
     */
    boolean paused;
    
    /**
     * 是否正在关闭
     */
    boolean closing;

    /**
     * 正在加载
     */
    boolean loading;
    
    /**
     * 订单号
     */
    String orderSn;
    
    /**
     * 已等待的毫秒数
     */
    int elapsedTime = 0;
    
    /**
     * 不为空时返回键会启动冲正
     */
    HashMap<String, Object> payResult;
    
    /**
     * 文本状态
     */
    private TextView statusText;
    
    /**
     * Passed to every TradeInfoResponse that startQuery creates, so all poll replies reach this
     * one handler.
     */
    Handler responseHandler = new TradeResultHandler(this);
    
    /**
     * 启动冲正
     */
    final void startReversal() {
        new Thread(new ReversalTask(this)).start();
        // Once set, every later back press first shows the interrupt confirmation dialog.
        reversing = true;
    }

    /**
     * 跳转到支付结果页并关闭当前页
     */
    void resetView(boolean success) {
        // On failure this reads tradeParams: empty until a query fills it.
        // AlipayQrcodeResultActivity is the result page for this channel too.
        Intent intent = new Intent();
        intent.setClass(this, AlipayQrcodeResultActivity.class);
        if (success) {
            AnalyticsHelper.onEvent(this, "WXPAY_MICROPAY_SCAN_SUCCESS");
            intent.putExtra("result", "true");
        } else {
            intent.putExtra("result", "false");
            String respCode;
            String errorInfo;
            // Worked cases: retcd 1145 with an empty resperr gives respCode 1145 and the
            // getErrorMessage text. retcd 0000 gives an empty code and message. A missing retcd
            // gives an empty code and the not_good_network text.
            if (this.tradeParams.get("retcd") != null && !this.tradeParams.get("retcd").equals("0000")) {
                respCode = (String) this.tradeParams.get("retcd");
                errorInfo = this.tradeParams.get("resperr") != null && !this.tradeParams.get("resperr").equals("")
                        ? (String) this.tradeParams.get("resperr")
                        : BaseApplication.instance.getErrorMessage(respCode);
            } else {
                respCode = "";
                errorInfo = "";
                if (this.tradeParams.get("retcd") == null) {
                    errorInfo = this.getString(R.string.not_good_network);
                }
            }
            intent.putExtra("errorInfo", errorInfo);
            intent.putExtra("respCode", respCode);
        }
        this.startActivity(intent);
        this.finish();
    }

    /**
     * 轮询交易结果，计时超过 60000 毫秒后放弃
     */
    void startQuery(String syssn) throws InterruptedException {
        // elapsedTime starts at 0 and gains 2000 per pass before any wait. The 31st pass raises it
        // to 62000, and the next pass posts ActivityActionTask and stops.
        while (!this.closing && !this.finished) {
            if (this.elapsedTime > 60000) {
                this.uiHandler.post(new ActivityActionTask(this));
                break;
            }
            this.elapsedTime += 2000;
            // loading is set below and in the code shown is cleared only by requestQuery. Until
            // then a pass only sleeps 1 s, but it still counts 2000.
            if (this.loading) {
                QfLog.logError("isloading");
                Thread.sleep(1000L);
                continue;
            }
            this.loading = true;
            // Pause waits are not counted, so a pause does not bring the 60000 limit any closer.
            while (this.paused) {
                QfLog.logError("isPause");
                Thread.sleep(3000L);
            }
            // Rechecked after the waits, since back or onDestroy may have set closing meanwhile.
            if (!this.closing && !this.finished) {
                QfLog.logError("Thread.sleep(1000)");
                Thread.sleep(1000L);
                QfLog.logError("send Api");
                // Replaced before each request, so data from an earlier reply does not carry over
                // into resetView.
                this.tradeParams = new HashMap<>();
                Map map = new HashMap<>();
                map.put("syssn", syssn);
                map.put("needTerminalId", "false");
                TradeInfoResponse callback = new TradeInfoResponse(this.responseHandler);
                ApiRequest request = new ApiRequest(0, map,
                        AppConfig.apiBaseUrl + "/trade/v1/tradeinfo", callback, callback);
                this.requestQueue.add(request);
            }
        }
    }

    /**
     * Sets finished, which ends the startQuery loop at its next check; always returns true.
     */
    boolean closeProgressDialog() {
        this.finished = true;
        return true;
    }

    /**
     * Clears loading so the next startQuery pass sends a request; always returns false.
     */
    boolean requestQuery() {
        this.loading = false;
        return false;
    }
    
    @Override
    public void onBackPressed() {
        // Set first, so polling stops whether or not a reversal starts.
        closing = true;
        AnalyticsHelper.onEvent(this, "CLICK_WXPAY_MICROPAY_WAIT_CANCEL");
        // The neutral button closes the screen; the negative one only dismisses the dialog.
        if (reversing) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("正在关闭订单,确定中断操作？");
            AlertDialog dialog = builder.create();
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "确定",
                    new ConfirmExitListener(this));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                    new CancelDismissListener(this));
            dialog.show();
        }
        // A non-null payResult makes back start a reversal. Otherwise the activity stays open
        // and only the status text changes.
        if (payResult != null) {
            startReversal();
        }
        statusText.setText("正在关闭订单");
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wx_layout_code_scan_wait);
        this.statusText = (TextView)this.findViewById(R.id.wx_wait_status);
        TextView proTitle = (TextView)this.findViewById(R.id.wx_pro_title);
        TextView proAmount = (TextView)this.findViewById(R.id.wx_pro_amount);
        View cancelBtn = this.findViewById(R.id.wx_btn_cancel);
        cancelBtn.setOnClickListener(new BackClickListener2(this));
        proTitle.setText(BaseApplication.instance.userSession.getMerchantName());
        proAmount.setText(Utils.formatAmount(BaseApplication.articleInfo.getRemark()) + "元");
        
        // The starting intent must carry extras, since getExtras is read without a null check.
        String authCode = this.getIntent().getExtras().getString("result");
        
        // Created before PayRequestTask's thread starts, so it exists before any worker can post
        // to it.
        this.uiHandler = new Handler(Looper.getMainLooper());
        new Thread(new PayRequestTask(this, authCode)).start();
        // These are static fields on BaseApplication, so they stay set after this activity
        // finishes unless other code resets them.
        BaseApplication.refreshTradeList = true;
        BaseApplication.paymentInProgress = true;
        BaseApplication.payMode = 1;
        
        this.dialog = new AlertDialog.Builder(this).create();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets a running startQuery loop exit at its next check instead of polling for a destroyed
        // activity.
        this.closing = true;
    }
}

/*
 * Shows the amount passed in the launching intent and lets the merchant pick how to collect it:
 * card swipe through ReaderActivity, the Alipay or WeChat QR screens, or a code scan through
 * CaptureActivity. Each choice first runs its own checks: network, per-method amount limits, and
 * for swipe also reader type, core availability and a once-a-day late-evening reminder. It then
 * replaces the shared BaseApplication.articleInfo with a fresh record whose remark holds the
 * amount, for the next screen to read. updatePaymentMethodViews shows or hides Alipay promotion
 * entries from the server-supplied payment method list, and onCreateDialog builds, by id, the
 * dialogs these checks show.
 */
package net.cyrabex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dtr.zxing.activity.CaptureActivity;

import java.util.Calendar;

import net.cyrabex.android.R;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.beans.PaymentMethod;
import net.cyrabex.android.function.alipay.AlipayQrcodeActivity;
import net.cyrabex.android.function.wechatpay.WeChatQrcodeActivity;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

import org.json.JSONObject;

public class ChoosePaymentMethodActivity extends BaseActivity {
    /**
     * Holds the formatted amount; onScanClicked forwards its displayed text rather than the raw
     * integer.
     */
    TextView amountText;
    /**
     * Read from the intent extra "amount" in onCreate, so it is 0 when the extra is absent; every
     * click handler compares and forwards this value.
     */
    int amount;
    private LinearLayout swipeLayout;
    private LinearLayout alipayLayout;
    private LinearLayout wechatLayout;

    /**
     * Starts the reader with needIconTitle set, then resets articleInfo with the amount as remark
     * and priority 1. Setting the fields after startActivity still works because the new activity
     * is created only after the current click handler returns. ConnectQposFailedActivity reads
     * this priority as its failure code, where 1 selects the late-evening reminder path.
     */
    final void startSwipeCollection(int amount) {
        AnalyticsHelper.onEvent(this, "CLICK_SWIPE_COLLECTION_BUTTON");
        Intent readerIntent = new Intent();
        readerIntent.setClass(this, ReaderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("needIconTitle", true);
        readerIntent.putExtras(bundle);
        startActivity(readerIntent);
        BaseApplication.articleInfo = null;
        BaseApplication.articleInfo = new ArticleInfo();
        BaseApplication.articleInfo.setRemark("" + amount);
        BaseApplication.articleInfo.setPriority(1);
    }

    /**
     * Static handler taking the activity explicitly. The checks run in order and the first failure
     * stops the swipe: no network shows dialog 1. Then, only when loginRequired is set, an unset
     * reader type (-1) opens ChooseQPOSTypeActivity, an unavailable core shows dialog 4, and the
     * late-evening window may show dialog 3. The log entry is written only after the network check
     * passes.
     */
    static void onSwipeClicked(ChoosePaymentMethodActivity activity) {
        if (!Utils.isNetworkAvailable((Context) activity)) {
            activity.showDialog(1);
            return;
        }

        String logMessage = "CLICK_SWIPE_BUTTON?amount=" + activity.amount;
        LogManager.getInstance().writeLog(activity.buildLogMessage(logMessage));

        if (BaseApplication.loginRequired) {
            if (BaseApplication.dataEngine.getReaderType() == -1) {
                Intent intent = new Intent();
                intent.setClass(activity, ChooseQPOSTypeActivity.class);
                intent.putExtra("isFirst", false);
                activity.startActivity(intent);
                return;
            }

            if (!BaseApplication.coreAvailable) {
                activity.showDialog(4);
                return;
            }

            Calendar calendar = Utils.getServerCalendar();
            int cHour = calendar.get(Calendar.HOUR_OF_DAY);
            // Minutes since midnight: 22:45 gives 22*60+45 = 1365, inside the window that starts
            // at 1350 (22:30). The largest possible value is 23*60+59 = 1439, so the upper bound
            // covers the rest of the day.
            int totalMinute = calendar.get(Calendar.MINUTE) + cHour * 60;

            // 22:30 之后每天只提醒一次
            if (totalMinute >= 1350 && totalMinute <= 1440) {
                String savedDate = BaseApplication.dataEngine.getRemindDay();
                String currentDate = Utils.getServerDate();

                // Skips the reminder when a saved day exists and either matches today's server
                // date or the server date is unavailable (null). A null or empty saved day, or a
                // different day, falls through: today is recorded and dialog 3 is shown. So the
                // first swipe in the window each day sees the dialog, and later swipes that day go
                // straight to the reader.
                if (savedDate != null && !savedDate.equals("")
                && (currentDate == null || currentDate.equals(savedDate))) {
                    activity.startSwipeCollection(activity.amount);
                    return;
                }

                // The date is written before dialog 3 appears, whatever the user then does with
                // it; the swipe itself is not started on this path.
                BaseApplication.dataEngine.putString("remind_day", currentDate);
                activity.showDialog(3);
                return;
            }
        }

        // Reached when loginRequired is false, or when the server time is before 22:30.
        activity.startSwipeCollection(activity.amount);
    }

    /**
     * Hides the divider line and both Alipay scan views; used when the method list is null or
     * holds no PAY_ALIQRCODE entry.
     */
    private void hideAlipayEntries() {
        findViewById(R.id.choose_pay_type_other_line).setVisibility(View.GONE);
        findViewById(R.id.alipay_scan_layout).setVisibility(View.GONE);
        findViewById(R.id.alipay_title_layout).setVisibility(View.GONE);
    }

    /**
     * The limit check comes before the network check, so an over-limit amount shows dialog 5 even
     * when offline. Example: amount 50000 with maxCashCents 20000 logs the over-limit event and
     * shows dialog 5; amount 15000 while online opens AlipayQrcodeActivity with remark "15000".
     * Unlike the swipe path, no priority is set on the new record.
     */
    static void onAlipayQrClicked(ChoosePaymentMethodActivity activity) {
        AnalyticsHelper.onEvent(activity, "CLICK_ALLIPAY_QR_BUTTON");

        if (activity.amount > BaseApplication.maxCashCents) {
            AnalyticsHelper.onEvent(activity, "CLICK_ALLIPAY_QR_OVERLIMIT");
            activity.showDialog(5);

        } else if (!Utils.isNetworkAvailable((Context) activity)) {
            activity.showDialog(1);

        } else {
            Intent intent = new Intent();
            intent.setClass(activity, AlipayQrcodeActivity.class);
            activity.startActivity(intent);
            BaseApplication.articleInfo = null;
            BaseApplication.articleInfo = new ArticleInfo();
            BaseApplication.articleInfo.setRemark(String.valueOf(activity.amount));
        }
    }

    /**
     * A zero amount skips the limit comparison entirely; any other amount above maxCardCents shows
     * dialog 8 before the network is checked. On success the remark holds the amount as a decimal
     * string, e.g. 880 becomes "880".
     */
    static void onWechatQrClicked(ChoosePaymentMethodActivity activity) {
        QfLog.logDebug("weichat.amountInt : " + activity.amount);

        if (activity.amount != 0 && activity.amount > BaseApplication.maxCardCents) {
            activity.showDialog(8);

        } else if (!Utils.isNetworkAvailable((Context) activity)) {
            activity.showDialog(1);

        } else {
            Intent intent = new Intent();
            intent.setClass(activity, WeChatQrcodeActivity.class);
            activity.startActivity(intent);
            BaseApplication.articleInfo = new ArticleInfo();
            BaseApplication.articleInfo.setRemark(String.valueOf(activity.amount));
        }
    }

    /**
     * Unlike the other options this runs no network or limit check. The raw amount goes into
     * articleInfo, while the CaptureActivity extra "amt" carries the formatted text shown in
     * amountText, so the two may differ in form.
     */
    static void onScanClicked(ChoosePaymentMethodActivity activity) {
        BaseApplication.articleInfo = new ArticleInfo();
        BaseApplication.articleInfo.setRemark(String.valueOf(activity.amount));
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("amt", activity.amountText.getText().toString());
        activity.startActivity(intent);
    }

    /**
     * Without loginRequired only the divider is hidden and the Alipay views keep their layout
     * state. With it, nothing changes unless AppConfig.isSynced is set. Finding a PAY_ALIQRCODE
     * entry marks Alipay as offered even if its icon is empty or has no display key. The Alipay
     * entries are hidden only when no such entry is found.
     */
    public final void updatePaymentMethodViews() {
        if (!BaseApplication.loginRequired) {
            findViewById(R.id.choose_pay_type_other_line).setVisibility(View.GONE);
            return;

        }

        if (AppConfig.isSynced) {
            try {
                if (BaseApplication.paymentMethods == null) {
                    hideAlipayEntries();

                } else {
                    boolean isShow = false;

                    // Every matching entry is processed in order, so a later PAY_ALIQRCODE entry
                    // overwrites the texts and click listener set by an earlier one.
                    for (int i = 0; i < BaseApplication.paymentMethods.size(); i++) {
                        PaymentMethod method = BaseApplication.paymentMethods.get(i);

                        if (method.getName().equals("PAY_ALIQRCODE")) {
                            isShow = true;
                            String icon = method.getIcon();
                            QfLog.logError("extra:" + icon);

                            // The icon holds a JSON object such as
                            // {"display":"1","title":"...","message":"..."}. Display "1" reveals
                            // the scan and title layouts, "2" reveals the lib layout and info
                            // text, and any other value changes no view.
                            if (icon != null && !icon.equals("")) {
                                JSONObject iconJson = new JSONObject(icon);
                                String title;

                                if (iconJson.has("display")) {
                                    String display = iconJson.getString("display");
                                    QfLog.logError("display:" + display);

                                    if (display.equals("1")) {
                                        findViewById(R.id.alipay_scan_layout).setVisibility(View.VISIBLE);
                                        findViewById(R.id.alipay_title_layout).setVisibility(View.VISIBLE);

                                        // 从extra中获取支付宝标题
                                        if (iconJson.has("title")) {
                                            // For display 1 the title goes into the wechatpay_text
                                            // view and the message into alipay_scan_head.
                                            title = iconJson.getString("title");
                                            QfLog.logError("支付宝活动主题title:" + title);
                                            ((TextView) findViewById(R.id.wechatpay_text)).setText(title);
                                        }

                                        if (iconJson.has("message")) {
                                            title = iconJson.getString("message");
                                            QfLog.logError("message:" + title);
                                            ((TextView) findViewById(R.id.alipay_scan_head)).setText(title);
                                        }

                                        // The listener on clear_alies_bar depends on the display
                                        // mode; display 2 attaches
                                        // AlipayActivePromoSecondClickListener instead.
                                        findViewById(R.id.clear_alies_bar).setOnClickListener(new AlipayActivePromoClickListener(this));
                                        isShow = true;

                                    } else if (display.equals("2")) {
                                        findViewById(R.id.alipay_lib_layout).setVisibility(View.VISIBLE);
                                        findViewById(R.id.alipay_lib_info_text).setVisibility(View.VISIBLE);

                                        if (iconJson.has("title")) {
                                            title = iconJson.getString("title");
                                            QfLog.logError("支付宝活动主题title:" + title);
                                            ((TextView) findViewById(R.id.alipay_lib_info_text)).setText(title);
                                        }

                                        if (iconJson.has("message")) {
                                            title = iconJson.getString("message");
                                            QfLog.logError("message:" + title);
                                            ((TextView) findViewById(R.id.alipay_scan_head)).setText(title);
                                        }

                                        findViewById(R.id.clear_alies_bar).setOnClickListener(new AlipayActivePromoSecondClickListener(this));
                                    }
                                }
                            }
                        }
                    }

                    if (!isShow) {
                        hideAlipayEntries();
                    }
                }
            } catch (Exception e) {
                // A JSONException from a malformed icon, or any other exception, ends the scan
                // here. Views already revealed stay visible, and the hide step after the loop is
                // skipped.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.payment_choice);
        Bundle bundle = getIntent().getExtras();

        // Without extras the screen finishes at once, before any listener or the amount text is
        // set.
        if (bundle == null) {
            finish();

            return;
        }

        amount = bundle.getInt("amount");
        ((TextView) findViewById(R.id.accb_title_text)).setText(getString(R.string.choose_payment_method));
        Button backButton = (Button) findViewById(R.id.button_back);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; otherwise the arrow would have empty bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        backButton.setCompoundDrawables(null, null, drawable, null);
        backButton.setOnClickListener(new CollectionBackClickListener(this));
        swipeLayout = (LinearLayout)findViewById(R.id.swip_layout);
        swipeLayout.setOnClickListener(new PaymentMethodSwipeListener(this));
        alipayLayout = (LinearLayout)findViewById(R.id.alipay_layout);
        alipayLayout.setOnClickListener(new PaymentMethodAlipayListener(this));
        wechatLayout = (LinearLayout)findViewById(R.id.wechatpay_layout);
        wechatLayout.setOnClickListener(new PaymentMethodWechatListener(this));
        findViewById(R.id.scan_pay_layout).setOnClickListener(new PaymentMethodScanListener(this));
        amountText = (TextView)findViewById(R.id.choose_pay_type_amount_text);
        amountText.setText(Utils.formatAmount("" + amount));
        // Called last, once every view it toggles has been looked up from the inflated layout.
        updatePaymentMethodViews();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds dialogs for the ids the click handlers pass to showDialog. Id 1 delegates to
        // BaseActivity, 3 is the late-evening reader reminder, 4 is shown when the core is
        // unavailable, and 5 and 8 are the Alipay and WeChat over-limit notices. Any unknown id
        // returns null.
        Dialog dialog = null;

        switch (id) {
        case 1:
            // 网络错误
            dialog = super.onCreateDialog(id);
            break;

        case 3:
            // 22:30 之后每天只提醒一次
            dialog = new AlertDialog.Builder(this)
            .setTitle(getString(R.string.open_reader_dialog_title))
            .setMessage(getString(R.string.open_reader_dialog_content))
            .setPositiveButton(getString(R.string.open_reader_dialog_btn_ok),
            new ChoosePaymentSelectListener(this))
            .create();

            break;

        case 4:
            dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.alert_dialog_hint)
            .setMessage(getString(R.string.open_reader_dialog_core))
            .setPositiveButton(R.string.alert_dialog_ok,
            new UpdateKeysDialogListener(this))
            .create();
            break;

        case 5:
            // 支付宝扫码金额超限
            dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.alert_dialog_hint)
            .setMessage(getString(R.string.open_reader_dialog_charge))
            .setPositiveButton(R.string.alert_dialog_ok,
            new ChoosePaymentCloseListener(this))
            .create();
            break;

        case 6:
            // Not cancelable, so the user must choose one of the two buttons.
            dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.new_core_time_tip)
            .setMessage(R.string.new_core_time_error_text)
            .setCancelable(false)
            .setPositiveButton(R.string.new_core_time_btn_connect,
            new ChoosePaymentSelectListener(this))
            .setNegativeButton(R.string.new_core_time_btn_qpay,
            new ChoosePaymentDismissListener(this)).create();
            break;

        case 7:
            dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.server_time_error_title)
            .setMessage(getString(R.string.server_time_error_text))
            .setPositiveButton(R.string.server_time_btn_ok, new ChoosePaymentNeutralListener(this))
            .setNegativeButton(R.string.new_core_time_btn_qpay,
            new ChoosePaymentDismissListener(this)).create();

            break;

        case 8:
            // 微信扫码金额超限
            dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.alert_dialog_hint)
            .setMessage(getString(R.string.open_reader_dialog_hwerror))
            .setPositiveButton(R.string.alert_dialog_ok,
            new ChoosePaymentCancelListener(this))
            .create();
            break;

        default:
            break;
        }

        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handleFlag = true;

        // Back logs an analytics event first; every key, back included, is still passed on to
        // BaseActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AnalyticsHelper.onEvent(this, "CLICK_COLLECTION_BACK");
            handleFlag = super.onKeyDown(keyCode, event);

        } else {
            handleFlag = super.onKeyDown(keyCode, event);
        }

        return handleFlag;
    }
}

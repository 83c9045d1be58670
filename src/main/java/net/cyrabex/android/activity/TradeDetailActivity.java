/*
 * Shows one trade from BaseApplication.articleInfo and the intent extras, choosing icons, texts
 * and which action rows (receipt, retry, repeal) to show. The choice depends on the business code,
 * the response code, the cancel flag and whether the trade day is earlier than the server date.
 * Sending a receipt goes through showSendReceiptDialog, which checks the network, the sending flag
 * and the daily quota before asking for a phone number. sendReceipt then queues a request whose
 * reply goes to contactHandler. The quota is kept in preferences as "day:count" under
 * "send_receipt_time": canSendReceipt reads it and resets it each new day, and
 * decreaseReceiptCount lowers it.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.ResultCheckResponse;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

/**
 * 交易详情
 */
public class TradeDetailActivity extends BaseActivity {

    /**
     * Package-private so the static helpers, such as sendReceipt reading busiCode, can use them
     * through the activity reference.
     */
    String sysSn;
    String busiCode;
    String merchantCode;

    private String payName;
    private String amount;
    String date;
    private String dateTime;
    private String respCode;
    private String respError;
    private String cancelFlag;
    private String outCardName;
    private String prepayId;

    /**
     * Set while a receipt request is being prepared or sent. It is cleared by stopProgressBar, or
     * at once when the quota check fails.
     */
    boolean sending;
    boolean destroyed;
    boolean receiptAllowed;
    boolean receiptChecked;
    /**
     * Recycled and cleared in onDestroy.
     */
    Bitmap bitmap;
    ProgressBar progressBar;

    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private int payType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail);

        TextView vTitle = (TextView) findViewById(R.id.title);
        vTitle.setText(getString(R.string.pay_deltail_title));

        Button btnClose = (Button) findViewById(R.id.btn_return);
        Drawable drawable = getResources()
                .getDrawable(R.drawable.backnormal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        btnClose.setCompoundDrawables(null, null, drawable, null);
        btnClose.setOnClickListener(new TradeDetailCloseListener(this));

        ArticleInfo articleInfo = BaseApplication.articleInfo;

        payName = articleInfo.getState();
        sysSn = articleInfo.getUnit();
        // The launching intent must carry extras, because getExtras() is dereferenced directly for
        // every field below.
        payType = getIntent().getExtras().getInt("paytype");
        prepayId = getIntent().getExtras().getString("prepay_id");

        merchantCode = articleInfo.getTag();

        amount = getIntent().getExtras().getString("amountString");
        dateTime = getIntent().getExtras().getString("dateTime");
        date = getIntent().getExtras().getString("date");
        busiCode = getIntent().getExtras().getString("busicd");
        cancelFlag = getIntent().getExtras().getString("cancel");
        respCode = getIntent().getExtras().getString("respcd");
        respError = getIntent().getExtras().getString("resperr");
        outCardName = getIntent().getExtras().getString("outcardnm");
        TextView vAmount = (TextView) findViewById(R.id.tv_content3);
        TextView vPayName = (TextView) findViewById(R.id.tv_content2);
        TextView vDateTime = (TextView) findViewById(R.id.tv_content4);
        TextView vSysSn = (TextView) findViewById(R.id.tv_content8);
        ImageView vImage = (ImageView) findViewById(R.id.right_image_id);
        TextView vResultTip = (TextView) findViewById(R.id.tv_content7);
        TextView vHelpTip = (TextView) findViewById(R.id.content_id6);
        progressBar = (ProgressBar) findViewById(R.id.list_progress);
        // The amount string is shown as received, with only a currency sign added in front.
        vAmount.setText("￥" + amount);

        vPayName.setText(payName);
        vDateTime.setText(dateTime);
        vDateTime.setMaxLines(1);
        vSysSn.setText(sysSn);
        TextView vCancelStatus = (TextView) findViewById(R.id.tv_cancel_status);
        if (busiCode != null) {
            // Six business codes share the result display. 000000 gets the success icon. 800101
            // and 800102 get the waiting-transfer tip and the out-card name. 800201, 800207 and
            // 800208 get the hint icon.
            if (busiCode.equals("000000") || busiCode.equals("800101")
                    || busiCode.equals("800102") || busiCode.equals("800201")
                    || busiCode.equals("800207") || busiCode.equals("800208")) {
                if (busiCode.equals("000000")) {
                    vImage.setImageResource(R.drawable.success);
                } else if (busiCode.equals("800101")
                        || busiCode.equals("800102")) {
                    vResultTip.setText(getString(R.string.wait_transfer_success));
                    vPayName.setText(outCardName);
                    vImage.setImageResource(R.drawable.success_verify);
                } else {
                    vImage.setImageResource(R.drawable.hintd);
                    // Shows the part of prepayId from index 28 on, prefixed with "wx". For
                    // example, a 32-character id shows its last four characters. Ids of 28
                    // characters or fewer leave the pay name unchanged.
                    if (!TextUtils.isEmpty(prepayId) && prepayId.length() > 28) {
                        String wxOrderId = prepayId.substring(28);
                        vPayName.setText("wx" + wxOrderId);
                    }
                }

                // Inside this group respCode must not be null. Any value other than "0000"
                // replaces the serial number text with the error message.
                if (!respCode.equals("0000")) {
                    TextView txtError = (TextView) findViewById(R.id.hint_txt);
                    txtError.setText(getString(R.string.detail_error_info));
                    vSysSn.setText(respError);
                }

                // "0" shows not cancelled and "2" shows cancelling. "1" also shows not cancelled
                // but puts cancel_error in the serial number slot.
                if (cancelFlag != null) {
                    if (cancelFlag.equals("0")) {
                        vCancelStatus.setText(getString(R.string.not_cancelled));
                    } else if (cancelFlag.equals("2")) {
                        vCancelStatus.setText(getString(R.string.in_cancelling));
                    } else if (cancelFlag.equals("1")) {
                        vCancelStatus.setText(getString(R.string.not_cancelled));
                        String errorinfo = getString(R.string.cancel_error);
                        TextView txtError = (TextView) findViewById(R.id.hint_txt);
                        txtError.setText(getString(R.string.detail_error_info));
                        vSysSn.setText(errorinfo);
                    }
                }
            } else if (busiCode.equals("033000")) {
                vHelpTip.setText(getString(R.string.reversal_transaction));
                vCancelStatus.setText(getString(R.string.pre_authorization_finish));
            }
        }

        if (busiCode != null) {
            LinearLayout layoutReceipt = (LinearLayout) findViewById(R.id.layout_receipt);
            layoutReceipt.setOnClickListener(new TradeDetailReceiptClickListener(this));
            LinearLayout layoutRetry = (LinearLayout) findViewById(R.id.layout_retry);
            LinearLayout layoutRepeal = (LinearLayout) findViewById(R.id.layout_repeal);

            // The action rows are decided only for the same six codes and for 033000. Other codes
            // keep the layout defaults, with the receipt listener attached.
            if (busiCode.equals("000000") || busiCode.equals("800101")
                    || busiCode.equals("800102") || busiCode.equals("800201")
                    || busiCode.equals("800207") || busiCode.equals("800208")) {
                if (respCode.equals("0000")) {
                    // Of the codes listed, only the six from the outer test can reach here, so
                    // only 000000 gets a retry listener and every other code hides the retry row.
                    if (busiCode.equals("800101")
                            || busiCode.equals("800102")
                            || busiCode.equals("800205")
                            || busiCode.equals("800201")
                            || busiCode.equals("800203")
                            || busiCode.equals("800207")
                            || busiCode.equals("800208")) {
                        layoutRetry.setVisibility(View.GONE);
                    } else {
                        layoutRetry
                                .setOnClickListener(new TradeDetailRetryClickListener(
                                        this));
                    }
                    // Both dates are parsed to day precision, so after() is true only when the
                    // trade happened on an earlier day. A ParseException is only logged and leaves
                    // the rows as they were.
                    Date today = null, tradeDay = null;
                    try {
                        today = dateFormat.parse(Utils.getServerDate());
                        tradeDay = dateFormat.parse(date);
                        if (today.after(tradeDay)) {
                            // For past-day trades, the transfer-type codes lose the receipt row
                            // and 000000 loses the repeal row.
                            if (busiCode.equals("800101")
                                    || busiCode.equals("800102")
                                    || busiCode.equals("800201")
                                    || busiCode.equals("800207")
                                    || busiCode.equals("800208")) {
                                layoutReceipt.setVisibility(View.GONE);
                            } else {
                                layoutRepeal.setVisibility(View.GONE);
                            }
                        } else {
                            // For same-day trades, the repeal row gets its listener and is made
                            // visible when the cancel flag is "0".
                            layoutRepeal
                                    .setOnClickListener(new TradeDetailRepealClickListener(
                                            this));
                            if (cancelFlag != null) {
                                if (cancelFlag.equals("0"))
                                    layoutRepeal.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // A cancel flag of "2" or "1" hides the receipt row whatever the date outcome.
                    if (cancelFlag != null) {
                        if (cancelFlag.equals("2")) {
                            layoutReceipt.setVisibility(View.GONE);
                        }
                    }

                    if (cancelFlag != null) {
                        if (cancelFlag.equals("1")) {
                            layoutReceipt.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A failed response never offers a receipt.
                    layoutReceipt.setVisibility(View.GONE);
                }
            } else if (busiCode.equals("033000")) {
                layoutReceipt.setVisibility(View.GONE);
            }
        }

        // Only a successful 000000 trade starts TradeDetailWaitRunnable on a new thread. Every
        // other non-null code hides the progress bar, and a null code leaves it as the layout
        // defines it.
        if (busiCode != null) {
            if (busiCode.equals("000000")) {
                if (respCode.equals("0000")) {
                    new Thread(new TradeDetailWaitRunnable(this)).start();
                } else
                    progressBar.setVisibility(View.GONE);
            } else
                progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 当天可发送小票次数减一
     */
    static void decreaseReceiptCount() {
        // Keeps the day part and writes the count minus one. For example, day D with count 5
        // becomes "D:4". The day is not compared with today, and any parse error is swallowed.
        try {
            String sendReceiptTime = BaseApplication.dataEngine.getString(
                    "send_receipt_time", "");
            QfLog.logError("change_sendReceiptTime:" + sendReceiptTime);

            if (!sendReceiptTime.equals("")) {
                String time = sendReceiptTime.substring(0,
                        sendReceiptTime.indexOf(":"));
                String countString = sendReceiptTime
                        .substring(sendReceiptTime.indexOf(":") + 1);
                if (time != null) {
                    int count = Integer.parseInt(countString) - 1;
                    BaseApplication.dataEngine.prefs.edit()
                            .putString("send_receipt_time", time + ":" + count)
                            .commit();
                    QfLog.logError("change_sendReceiptTime:" + time + ":"
                            + count);
                }
            }
        } catch (Exception e) {
        }
    }

    static void sendReceipt(TradeDetailActivity activity, String contact) {
        QfLog.logError("contactString:" + contact);
        // A null or empty contact does nothing: no progress dialog and no request.
        if (contact != null && !contact.equals("")) {
            Utils.showProgress(activity, activity.getResources()
                    .getString(R.string.loading_send_receipt));
            try {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("busicd", activity.busiCode);
                params.put("syssn", BaseApplication.articleInfo.getUnit());
                params.put("contact", contact);

                // The reply is routed to contactHandler.
                ResultCheckResponse handler = new ResultCheckResponse(
                        activity.contactHandler);

                ApiRequest apiRequest = new ApiRequest(1, params,
                        AppConfig.apiBaseUrl + "/trade/v1/sendreceipt",
                        handler, handler);
                // Any exception while building the request is swallowed, which leaves the progress
                // dialog shown above open.
                activity.engine.addToQueue(apiRequest);
            } catch (Exception e) {
            }
        }
    }

    /**
     * When the stored day equals the server date, it returns false if the count is at most 0 or
     * above the maximum, and true otherwise without writing. A missing entry, an entry from
     * another day, or a parse error falls through and stores today with the full maximum. For
     * example, an entry from an earlier day becomes "today:5" and the method returns true.
     */
    final boolean canSendReceipt() {
        boolean ret = true;
        String date = Utils.getServerDate();
        try {
            String sendReceiptTime = BaseApplication.dataEngine.getString(
                    "send_receipt_time", "");
            QfLog.logError("sendReceiptTime:" + sendReceiptTime);

            if (!sendReceiptTime.equals("")) {
                String time = sendReceiptTime.substring(0,
                        sendReceiptTime.indexOf(":"));
                if (time != null && time.equals(date)) {
                    int count = Integer.parseInt(sendReceiptTime
                            .substring(sendReceiptTime.indexOf(":") + 1));
                    // maxReceiptCount is a string field holding "5" and is parsed on every check.
                    int max = Integer.parseInt(maxReceiptCount);

                    if (count <= 0 || count > max)
                        ret = false;

                    return ret;
                }
            }
        } catch (Exception e) {
        }

        BaseApplication.dataEngine.prefs
                .edit()
                .putString("send_receipt_time",
                        date + ":" + maxReceiptCount).commit();
        return ret;
    }

    /**
     * 检查网络和发送次数后弹出输入手机号的对话框
     */
    static void showSendReceiptDialog(TradeDetailActivity activity) {
        if (!Utils.isNetworkAvailable(activity)) {
            // Dialog 1 is the base class network dialog.
            activity.showDialog(1);
        } else if (activity.sending) {
            Toaster.showShortToast(activity, activity.getString(R.string.loading_send_receipt));
        } else {
            // Set before the quota check so a second tap shows the in-progress toast. It is reset
            // immediately if the quota is used up.
            activity.sending = true;
            if (!activity.canSendReceipt()) {
                Toaster.showLongToast(activity, activity.getString(R.string.sorry_cannot_send_receipt));
                activity.sending = false;
            } else {
                EditText text = new EditText(activity);
                text.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Accepts only digits, at most 11 of them, on a single line.
                text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                        11) });
                text.setSingleLine();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Not cancelable, so the dialog closes only through its two buttons, whose
                // listeners receive the activity.
                builder.setCancelable(false);
                builder.setTitle(R.string.please_input_phone_number)
                        .setView(text)
                        .setNegativeButton(R.string.global_confirm_dialog,
                                new TradeDetailDialogShowListener(activity));
                builder.setPositiveButton(R.string.global_confirmb,
                        new TradeDetailPhoneDialogListener(activity, text));
                builder.show();
            }
        }
    }

    /**
     * 本次发送小票结束（取消、号码有误或已有结果），允许再次发送
     */
    final void stopProgressBar() {
        // Only clears the sending flag. It does not touch progressBar or the progress dialog.
        sending = false;
    }

    @SuppressLint("HandlerLeak")
    Handler sendReceiptHandler = new TradeDetailHandler(this);

    /**
     * The daily receipt limit, stored as a string because it is also written into the "day:count"
     * preference value.
     */
    private String maxReceiptCount = "5";

    @SuppressLint("HandlerLeak")
    Handler contactHandler = new TradeDetailResultHandler(this);

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        // Id 2 asks the user to make contact, 1 is delegated to the base class, 3 shows the
        // retry-payment notice and 4 shows the repeal time-out. Any other id returns null.
        case 2:
            dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.contact_us)
                    .setPositiveButton(R.string.global_confirm_dialog, null)
                    .setNegativeButton(R.string.global_cancelb,
                            new TradeDetailContactListener(this)).create();

            break;
        case 1:
            dialog = super.onCreateDialog(1);
            break;
        case 3:
            String message = getString(R.string.retry_pay);

            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.global_string_28)
                    .setMessage(message)
                    .setPositiveButton(R.string.gotit,
                            new TradeDetailDialogListener(this)).create();

            break;
        case 4:
            String errorinfo = getString(R.string.repeal_time_out);
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.global_string_28)
                    .setMessage(errorinfo)
                    .setPositiveButton(R.string.gotit,
                            new TradeDetailCancelDialogListener(this)).create();

            break;
        default:
            dialog = null;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // The bitmap is recycled once and cleared, so a later null check sees it as gone.
        destroyed = true;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }
}

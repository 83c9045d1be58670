/*
 * Runs the screen shown after a trade: the customer's phone number is typed on an on-screen digit
 * pad, then a receipt request and a member-card request are queued. onCreate reads the trade type
 * from the shared BaseApplication.articleInfo and closes the screen when it is null, so the other
 * methods rely on the views it sets up. Beside this, sendReversal runs a reversal call in a retry
 * loop and reports to reversalHandler, leaving timedOut set for saveTradeResult, which turns the
 * outcome and responseParams into the shared payResult. Dialog 3 shows the member count that
 * showMemberDialog stores in totalCount.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.cyrabex.android.NoKeyboardTouchListener;
import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.CardBalanceHandler;
import net.cyrabex.android.apis.payserver.CancelReversalRequest;
import net.cyrabex.android.apis.payserver.ReversalRequest;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.base.ViewAnimator;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

public class ReceiptActivity extends BaseActivity {
    /**
     * Taken from the articleInfo priority; 6 selects the cancel reversal, 1 or 14 the regular
     * reversal, and only 1 marks the trade list for reload.
     */
    int tradeType;
    boolean receiptReady;
    boolean reversalPending;
    boolean receiptSent;
    /**
     * Counts reversal attempts; sendReversal only increments it, so its value carries from one
     * call to the next.
     */
    int retryCount = 0;
    /**
     * Set on the first valid submit and not cleared in submitContact, so later taps send nothing
     * while it stays true.
     */
    boolean sendInProgress = false;
    String totalCount;
    /**
     * Set when the reversal still times out after the retries; saveTradeResult then records code 2
     * instead of 1.
     */
    boolean timedOut = false;
    String contactNumber;
    /**
     * Read by saveTradeResult on the failure path, so it has to be set before a failure that is
     * not a timeout is saved.
     */
    HashMap<String, Object> responseParams;
    /**
     * Mirrors the contact field after each digit and holds the trimmed text after a submit.
     */
    String inputText = "";

    EditText contactInput;
    RelativeLayout receiptLayout;

    Animation showAnimation;
    Animation hideAnimation;
    ImageView coverImage;

    /**
     * Receives every sendReversal outcome as what=4 and the what=1 message from
     * notifyReversalHandler.
     */
    @SuppressLint("HandlerLeak")
    Handler reversalHandler = new ReceiptInputHandler(this);;

    /**
     * Wrapped in the CardBalanceHandler for the member-card request that submitContact queues.
     */
    Handler sendHandler = new ReceiptClientCallback(this);;

    public static final Object lock = new Object();

    /**
     * Each digit button gets its own listener carrying its digit string.
     */
    private View.OnClickListener createDigitListener(final String digit) {
        return new ReceiptItemClickListener(this, digit);
    }

    private Button digitButton0;
    private Button digitButton1;
    private Button digitButton2;
    private Button digitButton3;
    private Button digitButton4;
    private Button digitButton5;
    private Button digitButton6;
    private Button digitButton7;
    private Button digitButton8;
    private Button digitButton9;

    private ImageButton deleteButton;
    private Button continueButton;

	private Drawable iconOn;
	private Drawable iconOff;

    /**
     * The pattern waits 10 ms and then vibrates for 30 ms; -1 plays it once without repeating.
     */
    static void vibrate(ReceiptActivity activity) {
        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{10L, 30L}, -1);
    }

    /**
     * Stores the count from the "trade_total_cnt" bundle entry before showing dialog 3, whose
     * message is formatted with it.
     */
    static void showMemberDialog(ReceiptActivity activity, Bundle bundle) {
        activity.totalCount = bundle.getString("trade_total_cnt");
        activity.removeDialog(3);
        activity.showDialog(3);
    }

    /**
     * Picks the request by tradeType and loops while the result calls for another try. Every path
     * out of the loop sets message.what to 4 and sends the same Message to reversalHandler, so one
     * call yields one message whatever the outcome; the paths differ only in log text and
     * timedOut. If retryCount is already 2 on entry and minRetries is 2, the first attempt raises
     * it to 3 and no retry follows.
     */
    static void sendReversal(ReceiptActivity activity, Message message) {
        // retries while the server answers 1101 or times out, up to the configured limit
        while (true) {
            activity.retryCount++;
            HashMap result = new HashMap<>();
            if (activity.tradeType == 6) {
                result = new CancelReversalRequest(activity).parseCancelReversalResult();
            } else if (activity.tradeType == 1 || activity.tradeType == 14) {
                result = new ReversalRequest(activity).parseReversalResult();
            }
            if (!(Boolean) result.get("timeout")) {
                if ((Boolean) result.get("error")) {
                    if (result.get("respCode") != null && result.get("respCode").equals("1101")) {
                        // The check is done after the increment. With minRetries 2 and a
                        // starting count of 0, attempts run at counts 1 and 2, since 2 ≤ 2
                        // retries but 3 > 2 stops. That makes two attempts in all.
                        if (activity.retryCount + 1 <= StoragePaths.minRetries) {
                            continue;
                        }
                        LogManager.getInstance().writeLog(activity.buildLogMessage("REVERSAL_FAILED?respCode=1101"));
                        message.what = 4;
                        activity.reversalHandler.sendMessage(message);
                    } else {
                        // A missing respCode is logged as the text null, giving
                        // "REVERSAL_FAILED?respCode=null".
                        String log = "REVERSAL_FAILED?respCode="
                                + (result.get("respCode") != null ? (String) result.get("respCode") : null);
                        LogManager.getInstance().writeLog(activity.buildLogMessage(log));
                        message.what = 4;
                        activity.reversalHandler.sendMessage(message);
                    }
                } else {
                    LogManager.getInstance().writeLog(activity.buildLogMessage("REVERSAL_API_SUCCESS"));
                    message.what = 4;
                    activity.reversalHandler.sendMessage(message);
                }
            } else {
                // Timeouts retry under the same bound as respCode 1101.
                if (activity.retryCount + 1 <= StoragePaths.minRetries) {
                    continue;
                }
                // Only a timeout that outlasts the retries sets timedOut; a success or error reply
                // leaves it as it was.
                activity.timedOut = true;
                message.what = 4;
                activity.reversalHandler.sendMessage(message);
                LogManager.getInstance().writeLog(activity.buildLogMessage("REVERSAL_API_TIMEOUT"));
            }
            return;
        }
    }

    /**
     * Inserts at the cursor when it sits inside the text, otherwise appends. With "138" and the
     * cursor at 1, pressing 5 gives "1538"; with the cursor at 3, the end, or at -1, it gives
     * "1385".
     */
    static void insertDigit(ReceiptActivity activity, String digit) {
        if (activity.inputText == null) {
            activity.inputText = "";
        }
        int selectionStart = activity.contactInput.getSelectionStart();
        Editable editableText = activity.contactInput.getEditableText();
        if (selectionStart >= 0 && selectionStart < editableText.length()) {
            editableText.insert(selectionStart, digit);
        } else {
            editableText.append(digit);
        }
        // Refreshed from the editable after every key so it matches what is shown.
        activity.inputText = editableText.toString();
    }

    /**
     * The worker thread starts only while the delete key is held (reversalPending). Otherwise the
     * call does nothing.
     */
    static void startReceiptWorker(ReceiptActivity activity) {
        // Each call starts its own thread, so repeated calls while reversalPending stays true each
        // run a separate ReceiptRefreshTask.
        if (activity.reversalPending) {
            new Thread(new ReceiptRefreshTask(activity)).start();
        }
    }

    /**
     * Stops any running fade before hiding the cover, then releases its background drawable.
     */
    protected final void hideCover() {
    	coverImage.clearAnimation();
        coverImage.setVisibility(ImageView.INVISIBLE);
        coverImage.setBackgroundDrawable(null);
    }

    /**
     * Loads fresh fade-in and fade-out animations on each call and starts only the fade-in;
     * hideAnimation is just stored here with its listener. coverImage must already be set, which
     * onCreate does only when articleInfo is present.
     */
    protected final void showCover() {
    	findViewById(R.id.img_cover).setVisibility(View.VISIBLE);
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        showAnimation.setAnimationListener(new ReceiptFadeInListener(this));
        hideAnimation.setAnimationListener(new ReceiptFadeOutListener(this));
        coverImage.startAnimation(showAnimation);
    }

    /**
     * Only trade type 1 marks the trade list for reloading. The session is reset for every type.
     */
    final void cleanupSession() {
        if (tradeType == 1) {
            BaseApplication.refreshTradeList = true;
        }

        BaseApplication.instance.finishSignFlow();
    }

    /**
     * Writes code 0 for success, 2 for a failure after a reversal timeout and 1 for any other
     * failure; success is checked first, so it wins even when timedOut is set. For code 1, a
     * non-empty resperr is the message, else BaseApplication.getErrorMessage(respCode); with
     * respCode "1101" and empty resperr, the detail is "1101". With no respCode the detail is
     * empty and the message is trade_fail.
     */
    static void saveTradeResult(ReceiptActivity activity, boolean success) {
        if (success) {
            BaseApplication.payResult.setCode(0);
        } else if (activity.timedOut) {
            BaseApplication.payResult.setCode(2);
        } else {
            BaseApplication.payResult.setCode(1);
            String respCode;
            String errorMessage;
            if (activity.responseParams.get("respCode") != null) {
                respCode = (String) activity.responseParams.get("respCode");
                errorMessage = activity.responseParams.get("resperr") != null
                        && !activity.responseParams.get("resperr").equals("")
                        ? (String) activity.responseParams.get("resperr")
                        : BaseApplication.instance.getErrorMessage(respCode);
            } else {
                respCode = "";
                errorMessage = activity.getString(R.string.trade_fail);
            }
            BaseApplication.payResult.setMessage(errorMessage);
            BaseApplication.payResult.setDetail(respCode);
        }
    }

    /**
     * Checks the network, then the field, then the number format, and queues two requests only on
     * the first valid submit. With no network, dialog 1 comes from BaseActivity. An empty field
     * plays an animation on the input and a malformed number shows a toast; in both cases
     * sendInProgress stays false, so the user can try again.
     */
    static void submitContact(ReceiptActivity activity) {
        if (!Utils.isNetworkAvailable(activity)) {
            activity.showDialog(1);
        } else {
            activity.inputText = activity.contactInput.getText().toString().trim();
            if (activity.inputText.equals("")) {
                ViewAnimator.playAnimation(activity, activity.contactInput);
            } else if (!Pattern.compile("^1[34578]\\d{9}").matcher(activity.inputText).matches()) {
                Toaster.showShortToast(activity, activity.getString(R.string.invalid_phone));
            } else {
                activity.contactNumber = activity.inputText;
                if (!activity.sendInProgress) {
                    activity.sendInProgress = true;
                    AnalyticsHelper.onEvent(activity, "SEND_RECEIPT_COUNT");
                    QfLog.logDebug("contactString:" + activity.contactNumber);
                    if (activity.contactNumber != null && !activity.contactNumber.equals("")) {
                        try {
                            Map<String, Object> params = new HashMap<>();
                            params.put("syssn", BaseApplication.articleInfo.getUnit());
                            params.put("contact", activity.contactNumber);
                            ReceiptHandler sendListener = new ReceiptHandler(activity,
                                    new ReceiptSendCallback(activity));
                            ApiRequest request = new ApiRequest(1, params,
                                    AppConfig.apiBaseUrl + "/trade/v1/sendreceipt", sendListener, sendListener);
                            activity.requestQueue.add(request);
                            LogManager.getInstance().writeLog(activity.buildLogMessage("SEND_RECEIPT_API"));
                        } catch (Exception e) {}
                    }
                    if (activity.contactNumber != null && !activity.contactNumber.equals("")) {
                        activity.receiptLayout.setVisibility(View.VISIBLE);
                        String tradeTime = BaseApplication.articleInfo != null
                                ? BaseApplication.articleInfo.getComment() : "";
                        String syssn = BaseApplication.articleInfo != null
                                ? BaseApplication.articleInfo.getUnit() : "";
                        String amountText = BaseApplication.articleInfo.getRemark();
                        // A null remark sends amount 0; otherwise the remark has to parse as an
                        // int.
                        int amount = amountText != null ? Integer.parseInt(amountText) : 0;
                        Map<String, Object> params = new HashMap<>();
                        params.put("mobile", activity.contactNumber);
                        params.put("syssn", syssn);
                        params.put("amount", String.valueOf(amount));
                        params.put("method", "1");
                        params.put("trade_time", tradeTime);
                        CardBalanceHandler callback = new CardBalanceHandler(activity.sendHandler);
                        ApiRequest request = new ApiRequest(1, params,
                                AppConfig.apiBaseUrl + "/membercard/v2/trade/add", callback, callback, 8000);
                        activity.requestQueue.add(request);
                    }
                }
            }
        }
    }

    /**
     * Sends what=1 with no payload, unlike sendReversal, which reuses its caller's Message with
     * what=4.
     */
    static void notifyReversalHandler(ReceiptActivity activity) {
        activity.reversalHandler.sendEmptyMessage(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.receipt);

        // Keeps the screen from turning off while this activity's window is shown.
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AnalyticsHelper.onEvent(this, "RECEIPT_ACTIVITY");

        // Without articleInfo nothing below is set up and the screen finishes at once, so the
        // static helpers must not run on such an instance.
        if (BaseApplication.articleInfo != null) {
            tradeType = BaseApplication.articleInfo.getPriority();
            receiptLayout = (RelativeLayout) findViewById(R.id.layout_receipt);
            // One typeface from the app's assets is shared by all ten digit buttons.
            Typeface tf = Typeface.createFromAsset(getAssets(),
                    "Roboto_LightItalic.ttf");
            digitButton1 = (Button) findViewById(R.id.digitButton1);
            digitButton1.setTypeface(tf);
            digitButton2 = (Button) findViewById(R.id.digitButton2);
            digitButton2.setTypeface(tf);
            digitButton3 = (Button) findViewById(R.id.digitButton3);
            digitButton3.setTypeface(tf);
            digitButton4 = (Button) findViewById(R.id.digitButton4);
            digitButton4.setTypeface(tf);
            digitButton5 = (Button) findViewById(R.id.digitButton5);
            digitButton5.setTypeface(tf);
            digitButton6 = (Button) findViewById(R.id.digitButton6);
            digitButton6.setTypeface(tf);
            digitButton7 = (Button) findViewById(R.id.digitButton7);
            digitButton7.setTypeface(tf);
            digitButton8 = (Button) findViewById(R.id.digitButton8);
            digitButton8.setTypeface(tf);
            digitButton9 = (Button) findViewById(R.id.digitButton9);
            digitButton9.setTypeface(tf);
            digitButton0 = (Button) findViewById(R.id.digitButton0);
            digitButton0.setTypeface(tf);
            deleteButton = (ImageButton) findViewById(R.id.deleteButton);
            digitButton1.setOnClickListener(createDigitListener("1"));
            digitButton2.setOnClickListener(createDigitListener("2"));
            digitButton3.setOnClickListener(createDigitListener("3"));
            digitButton4.setOnClickListener(createDigitListener("4"));
            digitButton5.setOnClickListener(createDigitListener("5"));
            digitButton6.setOnClickListener(createDigitListener("6"));
            digitButton7.setOnClickListener(createDigitListener("7"));
            digitButton8.setOnClickListener(createDigitListener("8"));
            digitButton9.setOnClickListener(createDigitListener("9"));
            digitButton0.setOnClickListener(createDigitListener("0"));
            deleteButton.setOnTouchListener(new ReceiptTouchListener(this));
            contactInput = (EditText) findViewById(R.id.contactInput);
            contactInput.setCursorVisible(true);
            contactInput.setLongClickable(false);
            contactInput.setOnTouchListener(new NoKeyboardTouchListener(
                    contactInput));
            coverImage = (ImageView) findViewById(R.id.img_cover);
            contactInput
                    .setOnFocusChangeListener(new ReceiptFocusListener(this));
            // Initial focus goes to the content layout rather than the contact field.
            findViewById(R.id.layout_content).requestFocus();
            continueButton = (Button) findViewById(R.id.submit_contact);

            // Prefills the contact field from the articleInfo content when that is non-empty.
            if (BaseApplication.articleInfo != null
                    && BaseApplication.articleInfo.getContent() != null
                    && !BaseApplication.articleInfo.getContent().equals("")) {
                contactInput.setText(BaseApplication.articleInfo.getContent());
            }

            continueButton.setOnClickListener(new ReceiptSubmitClickListener(
                    this));

            Button sendFailedButton = (Button) findViewById(R.id.btn_send_failed);

            sendFailedButton.setOnClickListener(new ReceiptClickListener(this));

            iconOn = getResources().getDrawable(R.drawable.ct_btn_ct_on);
    		iconOff = getResources().getDrawable(R.drawable.ct_btn_ct_off);

    		// Bounds are set to each drawable's minimum size; a drawable whose bounds were never
    		// set has empty bounds and draws nothing.
    		iconOn.setBounds(0, 0, iconOn.getMinimumWidth(),iconOn.getMinimumHeight());
    		iconOff.setBounds(0, 0, iconOff.getMinimumWidth(),iconOff.getMinimumHeight());
        } else {
            finish();
        }
    }

    /**
     * Activity calls this only the first time each id is shown and reuses the dialog after that.
     * showMemberDialog removes dialog 3 first, so it is rebuilt with the current count.
     */
    @Override
    protected Dialog onCreateDialog(int dialogId) {
        // Dialog 1 comes from BaseActivity, 2 to 4 are built here, and any other id returns null.
        Dialog dialog = null;

        switch (dialogId) {
            case 1:
                dialog = super.onCreateDialog(dialogId);
                break;
            case 2:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.warning)
                        .setMessage(R.string.connect_error)
                        .setPositiveButton(R.string.sure, new ReceiptNoopDialogListener(this))
                        .create();

                break;
            case 3:
                dialog = new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.member_message, totalCount))
                        .setPositiveButton(R.string.is_cash, new ReceiptMemberOkListener(this)).create();
                break;
            // Dialog 4 has two buttons, each with its own listener, unlike the one-button dialogs
            // 2 and 3.
            case 4:
                dialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.member_not_exist)
                        .setPositiveButton(R.string.is_cash, new ReceiptNotMemberOkListener(this))
                        .setNegativeButton(R.string.single_cancel, new ReceiptNotMemberAddListener(this))
                        .create();

                break;
            default:
                break;
        }
        return dialog;
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        // Back returns false without reaching the base onKeyDown, while every other key is passed
        // on.
        if (key == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(key, event);
        }
    }

}

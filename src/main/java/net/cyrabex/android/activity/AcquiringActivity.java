/*
 * Keypad screen for typing a payment amount in yuan, jiao and fen and starting a card swipe for
 * it. Digit keys feed appendDigit and the delete key undoes through deleteDigit. Both keep the
 * three part strings, inputStage and inputPosition in step, and copy them into BaseApplication
 * through saveAmountState. onResume reads that state back unless a one-shot reset is pending. The
 * pay button turns blue once any part is non-zero. startPayment hands uiHandler to the parent
 * QfMainActivity to begin the swipe, or shows dialog 1 when offline.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.ExternalLogger;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

public class AcquiringActivity extends BaseActivity {

    private Button key1Button;
    private Button key2Button;
    private Button key3Button;
    private Button key4Button;
    private Button key5Button;
    private Button key6Button;
    private Button key7Button;
    private Button key8Button;
    private Button key9Button;
    private Button key0Button;
    private Button dotButton;
    private Button payButton;
    private ImageButton deleteButton;
    LinearLayout keypadLayout;
    ImageView readerStatusIcon;
    TextView amountText;
    protected SharedPreferences prefs;
    /**
     * Whole-yuan digits as text, "0" when empty. appendDigit caps this at 6 digits, so the largest
     * amount is 999999.99.
     */
    String yuanPart = "0";

    /**
     * Single jiao digit, the first decimal place; a new jiao key overwrites it.
     */
    String jiaoPart = "0";

    /**
     * Single fen digit, the second decimal place. The display is yuanPart + "." + jiaoPart +
     * fenPart, so "52", "3", "0" shows 52.30.
     */
    String fenPart = "0";

    String amountDisplay = "";
    /**
     * Stage 0 ends digit entry: appendDigit's default branch only redraws and saves.
     */
    int inputStage = 1;
    /**
     * Which part deleteDigit clears next: 3 fen, 2 jiao, 1 the last yuan digit. At 0 the yuan part
     * is reset straight to "0".
     */
    int inputPosition = 1;

    boolean autoPay;
    boolean destroyed = false;

    /**
     * Each digit key gets its own listener instance carrying the digit string it enters.
     */
    private View.OnClickListener createKeyListener(String key) {
        return new AcquiringInputClickListener(this, key);
    }

    @SuppressLint("HandlerLeak")
    Handler uiHandler = new AcquiringHandler(this);
    private View.OnClickListener payClickListener = new AcquiringAmountClickListener(
            this);

    /**
     * Compares the part strings exactly. Only 0.00 keeps the plain background; any non-zero part
     * switches to the blue selector.
     */
    final void updatePayButton() {
        if (yuanPart.equals("0") && jiaoPart.equals("0")
                && fenPart.equals("0")) {
            payButton.setBackgroundResource(R.drawable.singleoptionbutton);
        } else {
            payButton.setBackgroundResource(R.drawable.blue_button_selector);
        }
    }

    // Stage 1 edits the yuan part (up to 6 digits), 2 the jiao digit, 3 the fen digit
    static void appendDigit(AcquiringActivity activity, String digit) {
        switch (activity.inputStage) {
        case 1:
            // A lone leading zero is replaced rather than appended, so 0 then 5 gives "5", not
            // "05". This path leaves inputPosition unchanged.
            if (activity.yuanPart.equalsIgnoreCase("0")) {
                activity.yuanPart = digit;
                break;
            }
            // At six digits further keys are ignored, but the display is still redrawn and saved.
            if (activity.yuanPart.length() < 6) {
                activity.yuanPart = activity.yuanPart + digit;
            }
            activity.inputPosition = 1;
            break;
        case 2:
            // The jiao digit is overwritten and entry moves straight to fen, so only one jiao
            // digit is kept.
            activity.jiaoPart = digit;
            activity.inputPosition = 2;
            activity.inputStage = 3;
            break;
        case 3:
            // A non-zero fen digit is stored and ends entry. A zero also ends entry, leaving
            // fenPart as it is, unless yuan and jiao are both zero: then 0.00 stays in stage 3 so
            // a real fen digit can still follow.
            if (!digit.equals("0")) {
                activity.fenPart = digit;
            } else if (activity.yuanPart.equals("0") && activity.jiaoPart.equals("0")) {
                activity.inputPosition = 3;
                break;
            }
            activity.inputStage = 0;
            activity.inputPosition = 3;
            break;
        default:
            break;
        }
        // Trace: 5, 2, then stage 2, 3, 0 gives yuan "52", jiao "3" and stage 0 with fen "0",
        // shown as 52.30.
        activity.amountDisplay = activity.yuanPart + "." + activity.jiaoPart + activity.fenPart;
        activity.amountText.setText(activity.amountDisplay);
        activity.saveAmountState();
        activity.updatePayButton();
    }

    /**
     * Copies the entry state to static fields so it outlives this activity instance; onResume
     * restores from them.
     */
    final void saveAmountState() {
        BaseApplication.amountYuan = yuanPart;
        BaseApplication.amountJiao = jiaoPart;
        BaseApplication.amountFen = fenPart;
        BaseApplication.amountInputStage = inputStage;
        BaseApplication.amountInputPosition = inputPosition;
    }

    static void vibrateKey(AcquiringActivity activity) {
        ((Vibrator) activity.getSystemService("vibrator")).vibrate(new long[]{10L, 30L}, -1);
    }

    /**
     * Switches entry to the jiao digit and returns that stage number, 2.
     */
    static int startDecimalInput(AcquiringActivity activity) {
        activity.inputStage = 2;
        return 2;
    }

    /**
     * Does nothing unless autoPay is true; each call while it is true starts one more thread.
     */
    static void startAutoPayTask(AcquiringActivity activity) {
        if (activity.autoPay) {
            new Thread(new AcquiringPollTask(activity)).start();
        }
    }

    /**
     * Undoes the last entered part according to inputPosition, then saves and posts message 8 to
     * uiHandler instead of setting amountText directly.
     */
    static void deleteDigit(AcquiringActivity activity) {
        switch (activity.inputPosition) {
        // Position 0 means the yuan part is down to one digit, so a delete clears it to "0".
        case 0:
            activity.yuanPart = "0";
            activity.inputPosition = 0;
            break;
        case 1:
            activity.inputPosition = 1;
            // From two yuan digits one remains and the position drops to 0, so the next delete
            // clears it: "52" → "5" → "0". From "523" the result is "52" with position 1.
            if (activity.yuanPart.length() == 2) {
                activity.inputPosition = 0;
            }
            if (activity.yuanPart.length() > 1) {
                activity.yuanPart = activity.yuanPart.substring(0, activity.yuanPart.length() - 1);
            } else {
                activity.yuanPart = "0";
                activity.inputPosition = 0;
            }
            activity.inputStage = 1;
            break;
        // Clearing jiao points deletion at the yuan digits and reopens jiao entry.
        case 2:
            QfLog.logDebug("del jiao");
            activity.jiaoPart = "0";
            activity.inputPosition = 1;
            activity.inputStage = 2;
            break;
        // Clearing fen points deletion at jiao and reopens fen entry.
        case 3:
            QfLog.logDebug("del fen");
            activity.fenPart = "0";
            activity.inputPosition = 2;
            activity.inputStage = 3;
            break;
        default:
            break;
        }
        activity.saveAmountState();
        activity.amountDisplay = activity.yuanPart.substring(0, activity.yuanPart.length()) + "."
                + activity.jiaoPart + activity.fenPart;
        activity.uiHandler.sendEmptyMessage(8);
    }

    /**
     * Needs a network connection; without one it shows dialog 1, which onCreateDialog takes from
     * the base class. The activity must run inside a QfMainActivity parent, since getParent is
     * cast to it.
     */
    static void startPayment(AcquiringActivity activity) {
        if (!Utils.isNetworkAvailable(activity)) {
            activity.showDialog(1);
        } else {
            ((QfMainActivity) activity.getParent()).startSwipeOperate(activity.uiHandler, 5);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.acquiring_keypad_activity);

        // Both fonts are loaded from the app's assets: the italic one goes on the keys and dot,
        // the regular one on the amount text.
        Typeface roboTagItalic = Typeface.createFromAsset(getAssets(),
                "Roboto_LightItalic.ttf");
        Typeface robotoRegular = Typeface.createFromAsset(getAssets(),
                "Roboto_Regular.ttf");

        key1Button = ((Button) findViewById(R.id.key1Button));
        key1Button.setTypeface(roboTagItalic);
        key2Button = ((Button) findViewById(R.id.key2Button));
        key2Button.setTypeface(roboTagItalic);
        key3Button = ((Button) findViewById(R.id.key3Button));
        key3Button.setTypeface(roboTagItalic);
        key4Button = ((Button) findViewById(R.id.key4Button));
        key4Button.setTypeface(roboTagItalic);
        key5Button = ((Button) findViewById(R.id.key5Button));
        key5Button.setTypeface(roboTagItalic);
        key6Button = ((Button) findViewById(R.id.key6Button));
        key6Button.setTypeface(roboTagItalic);
        key7Button = ((Button) findViewById(R.id.key7Button));
        key7Button.setTypeface(roboTagItalic);
        key8Button = ((Button) findViewById(R.id.key8Button));
        key8Button.setTypeface(roboTagItalic);
        key9Button = ((Button) findViewById(R.id.key9Button));
        key9Button.setTypeface(roboTagItalic);
        key0Button = ((Button) findViewById(R.id.key0Button));
        key0Button.setTypeface(roboTagItalic);
        keypadLayout = ((LinearLayout) findViewById(R.id.keypadHolder));
        dotButton = ((Button) findViewById(R.id.dotButton));
        dotButton.setTypeface(roboTagItalic);
        deleteButton = ((ImageButton) findViewById(R.id.deleteButton));
        payButton = ((Button) findViewById(R.id.acquiringAmountButton));
        amountText = ((TextView) findViewById(R.id.amountText));
        amountText.setTypeface(robotoRegular);

        key1Button.setOnClickListener(createKeyListener("1"));
        key2Button.setOnClickListener(createKeyListener("2"));
        key3Button.setOnClickListener(createKeyListener("3"));
        key4Button.setOnClickListener(createKeyListener("4"));
        key5Button.setOnClickListener(createKeyListener("5"));
        key6Button.setOnClickListener(createKeyListener("6"));
        key7Button.setOnClickListener(createKeyListener("7"));
        key8Button.setOnClickListener(createKeyListener("8"));
        key9Button.setOnClickListener(createKeyListener("9"));
        key0Button.setOnClickListener(createKeyListener("0"));
        // The dot key has its own listener, and the delete key reacts to touch events rather than
        // clicks.
        dotButton.setOnClickListener(new AcquiringClickListener(this));
        deleteButton.setOnTouchListener(new AcquiringTouchListener(this));
        payButton.setOnClickListener(payClickListener);
        findViewById(R.id.header_menu).setOnClickListener(
                new AcquiringClickListener2(this));
        // Message 11 is posted only while BaseApplication.startupChecked is false.
        if (!BaseApplication.startupChecked) {
            this.uiHandler.sendEmptyMessage(11);
        }

        // Mode 0 is MODE_PRIVATE. onResume reads the guide flags and trade count from these
        // preferences, and onCreate always runs before it, so they are set in time.
        this.prefs = getSharedPreferences("qianfang.register", 0);

        ExternalLogger.writeLogToFile(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog 1 comes from the base class. Dialogs 9 and 10 cannot be dismissed with the back
        // key, so the user must press one of their buttons. Any other id yields null.
        switch (id) {
        case 1:
            return super.onCreateDialog(id);
        case 9:
            return new AlertDialog.Builder(this).setTitle(R.string.trainingcard)
                    .setMessage(R.string.dialog_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, new AcquiringSwipeTrainListener(this))
                    .setNegativeButton(R.string.no, new AcquiringDismissListener(this))
                    .create();
        case 10:
            return new AlertDialog.Builder(this)
                    .setTitle(R.string.erp_charging_card)
                    .setMessage(R.string.dialog_message_free_card)
                    .setCancelable(false)
                    .setPositiveButton(R.string.dialog_charge,
                            new SignupWebClickListener(this))
                    .setNegativeButton(R.string.no,
                            new AcquiringDialogListener(this)).create();

        }

        return null;
    }

    @Override
    protected void onDestroy() {
        this.destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshHomePage (set when a card payment or cancel has ended) is one-shot. It resets to
        // 0.00 at stage 1, saves that state, and then clears itself.
        if (BaseApplication.refreshHomePage) {
            amountText.setText("0.00");
            this.yuanPart = "0";
            this.jiaoPart = "0";
            this.fenPart = "0";
            this.inputStage = 1;
            this.inputPosition = 1;
            saveAmountState();
            BaseApplication.refreshHomePage = false;
        } else {
            // With no reset pending, the amount typed before leaving is restored from
            // BaseApplication and redrawn.
            this.yuanPart = BaseApplication.amountYuan;
            this.jiaoPart = BaseApplication.amountJiao;
            this.fenPart = BaseApplication.amountFen;
            this.inputStage = BaseApplication.amountInputStage;
            this.inputPosition = BaseApplication.amountInputPosition;
            amountText.setText(this.yuanPart + "." + this.jiaoPart + this.fenPart);
        }
        // Runs after both branches, so the pay button matches the reset or restored amount.
        updatePayButton();
        // The trade-list guide opens when TRADE_SUCCESS_COUNT is exactly 1 and its read flag is
        // still false; at 2 the merchant guide opens instead, and any other count opens neither.
        if (!Utils.getPrefBoolean(this.prefs, "HAVE_READ_GUID_TRADELIST")
                && Utils.getPrefInt(this.prefs, "TRADE_SUCCESS_COUNT") == 1) {
            startActivity(new Intent(this, FuctionBootStrapTradelist.class));
        }
        if (!Utils.getPrefBoolean(this.prefs, "HAVE_READ_GUID_MARCHANT")
                && Utils.getPrefInt(this.prefs, "TRADE_SUCCESS_COUNT") == 2) {
            startActivity(new Intent(this, FuctionBootStrapMarchant.class));
        }
    }
}

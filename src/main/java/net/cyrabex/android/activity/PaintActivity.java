/*
 * Runs a full-screen signature screen that captures a drawn signature for the current trade and
 * shows the amount and operator name beside it. onCreate builds the canvas, fills in the labels
 * and hands the clear and submit buttons to touch listeners that receive this activity. Those
 * listeners can call the static helpers, which either save the signature once on a background
 * thread or open ConfirmSignActivity with the signature data. The shared
 * BaseApplication.needResetSign flag is cleared on create and, if set again later, makes onResume
 * reset the canvas. Back opens a cancel-trade dialog instead of leaving.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.view.SignatureView;

public class PaintActivity extends BaseActivity {
    /**
     * Handler built around this activity; the lint HandlerLeak warning is suppressed for it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new TradeProcessHandler(this);
    /**
     * Set to true first thing in onDestroy, before the superclass teardown and the canvas clear.
     */
    boolean isDestroyed;
    /**
     * Read and set only by startSaveSign; once true, later calls start no new save thread.
     */
    boolean isSaving;
    /**
     * 签名画布
     */
    SignatureView signView;

    /**
     * 清屏按钮
     */
    private Button clearButton;

    /**
     * 提交按钮
     */
    private Button submitButton;

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 22dp at density 1.75 gives
     * 38.5 + 0.5 = 39.
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Starts saving the signature on a background thread, at most once.
     */
    static void startSaveSign(PaintActivity activity) {
        if (!activity.isSaving) {
            // The flag is set before the thread starts, so a repeat call on the same thread
            // returns without starting a second save.
            activity.isSaving = true;
            new Thread(new SettleInfoLoaderRunnable(activity)).start();
        }
    }

    /**
     * Opens the confirmation screen with the drawn signature data.
     */
    static void showConfirmSign(PaintActivity activity) {
        Intent intent = new Intent(activity, ConfirmSignActivity.class);
        // Passes the canvas's current signature data under the "signData" extra.
        intent.putExtra("signData", activity.signView.getSignData());
        activity.startActivity(intent);
    }

    /**
     * 清屏
     */
    public final void clearSign() {
        if (this.signView != null) {
            this.signView.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which Android enforces by
        // throwing otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.paint_sign);
        // Cleared here so the onResume that follows creation does not reset the new canvas.
        BaseApplication.needResetSign = false;

        ImageView bgimageView = (ImageView) findViewById(R.id.bgimageView);
        LinearLayout topulayout = (LinearLayout) findViewById(R.id.topulayout);
        // Measuring with unspecified specs gives the bar's natural height now, since views have no
        // size until the first layout pass.
        topulayout.measure(0, 0);
        // The canvas is offset by the top bar plus 26dp vertically and 22dp horizontally, e.g. a
        // 120px bar at density 2 gives height 172 and width 44.
        int height = topulayout.getMeasuredHeight() + dipToPx(this, 26);
        int width = dipToPx(this, 22);

        this.signView = new SignatureView(this, width, height, bgimageView);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        FrameLayout signlayout = (FrameLayout) findViewById(R.id.signlayout);
        signlayout.addView(this.signView, params);

        String cashAmountString = null;

        if (BaseApplication.articleInfo != null) {
            // The amount is taken from the article info's remark and formatted by
            // Utils.formatAmount.
            cashAmountString = Utils.formatAmount(BaseApplication.articleInfo.getRemark());
        }

        TextView signCashAmountTextView = (TextView) findViewById(R.id.cashamount2);
        signCashAmountTextView.setText("￥" + cashAmountString);

        TextView signCashierNameTextView = (TextView) findViewById(R.id.cashiername);
        signCashierNameTextView.setText(BaseApplication.instance.userSession.getOperatorName());

        submitButton = (Button) findViewById(R.id.submitButton);

        clearButton = (Button) findViewById(R.id.clearButton);
        // Touch listeners, not click listeners, handle both buttons, each holding this activity.
        clearButton.setOnTouchListener(new PaintTouchListener(this));
        submitButton.setOnTouchListener(new PaintTouchActionListener(this));

        AnalyticsHelper.onEvent(this, "PAINT_ACTIVITY");
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        Builder builder = null;
        // Only ids 1 and 2 build a dialog; any other id returns null.
        switch (id) {
            case 1:
                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.tip);
                builder.setMessage(R.string.confirm_sign_tip);
                builder.setPositiveButton(R.string.ok,
                        new CancelDialogClickListener(this));
                dialog = builder.create();
                break;
            case 2:
                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.tip);
                builder.setMessage(getString(R.string.cancel_trade_tip));
                builder.setPositiveButton(R.string.cancel_swipe,
                        new ReleaseLogoutClickListener(this));
                builder.setNegativeButton(R.string.go_on_operate,
                        new NoopDialogClickListener(this));
                dialog = builder.create();
                break;
            default:
                break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
        // Runs after the superclass teardown; clearSign skips the call if the canvas was never
        // created.
        clearSign();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the cancel-trade dialog; every other key returns true without reaching the
        // default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog(2);
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set by code outside this class; it is cleared right after the reset so the canvas resets
        // only once per request.
        if (BaseApplication.needResetSign) {
            signView.reset();
            BaseApplication.needResetSign = false;
        }
    }

}

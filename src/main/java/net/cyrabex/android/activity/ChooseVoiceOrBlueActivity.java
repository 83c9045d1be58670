/*
 * Offers the voice and blue reader options, plus an Alipay option when AppConfig.isAlipayEnabled
 * is set, with most clicks routed through one shared listener. The qpos2 intent extra chooses
 * between showing the title and showing a back button. While the screen is resumed, a HEADSET_PLUG
 * receiver keeps headsetPlugged current; it is registered in onResume and unregistered in onPause.
 * The screen stays in the application's activity list until onDestroy.
 */
package net.cyrabex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;

public class ChooseVoiceOrBlueActivity extends BaseActivity {
    private Button nextButton;
    private Button confirmButton;
    private TextView titleText;
    private LinearLayout voiceOption;
    private LinearLayout blueOption;
    private LinearLayout optionLayout;
    /**
     * Holds the alipay_option_layout view; it stays null when isAlipayEnabled is false.
     */
    LinearLayout headsetLayout;
    private boolean qpos2;
    private boolean receiverRegistered;
    private ChooseVoiceOrBlueActivity$ReaderStatusReceiver readerStatusReceiver;
    /**
     * Written by ChooseVoiceOrBlueActivity$ReaderStatusReceiver on the main thread; it stays false
     * until a plug broadcast arrives.
     */
    boolean headsetPlugged;
    boolean firstLaunch;
    private View.OnClickListener clickListener = new VoiceOrBlueClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choose_voice_or_blue);
        BaseApplication.instance.activities.add(this);

        if (AppConfig.isAlipayEnabled) {
            headsetLayout = (LinearLayout) findViewById(R.id.alipay_option_layout);
            headsetLayout.setVisibility(View.VISIBLE);
            headsetLayout.setOnClickListener(new VoiceOrBlueHideClickListener(this));
        }

        // The button_back view is held in nextButton; it is hidden when qpos2 is set and wired to
        // the shared listener otherwise.
        nextButton = (Button) findViewById(R.id.button_back);
        titleText = (TextView) findViewById(R.id.accb_title_text);
        voiceOption = (LinearLayout)findViewById(R.id.voice_option_layout);
        blueOption = (LinearLayout) findViewById(R.id.blue_option_layout);
        voiceOption.setOnClickListener(clickListener);
        blueOption.setOnClickListener(clickListener);
        optionLayout = (LinearLayout) findViewById(R.id.support_layout);
        optionLayout.setOnClickListener(clickListener);
        Intent intent = getIntent();

        firstLaunch = intent.getBooleanExtra("isFirst", false);
        // qpos2, not isFirst, decides which header controls show on this screen.
        qpos2 = intent.getBooleanExtra("qpos2", false);
        confirmButton = (Button) findViewById(R.id.accb_send_btn);
        confirmButton.setOnClickListener(clickListener);

        if (qpos2) {
            nextButton.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);

        } else {
            nextButton.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            nextButton.setOnClickListener(clickListener);
            confirmButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
        case 1:
            AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(
            getString(R.string.contract_phone, getString(R.string.app_info_phone)))
            .setPositiveButton(R.string.call, new VoiceOrBlueCallListener(this))
            .setNegativeButton(R.string.cancel,
            new VoiceOrBlueCancelListener(this)).create();

            dialog = alertDialog;
            break;

        case 3:
            dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.alert_dialog_hint)
            .setMessage(R.string.connect_failed_prefilled_text)
            .setPositiveButton(R.string.config, new VoiceOrBlueBondListener(this))
            .setNegativeButton(R.string.cancel,
            new VoiceOrBlueDismissListener(this)).create();

            break;

        case 4:
            dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.alert_dialog_hint)
            .setMessage(R.string.alipay_reader_not_found)
            .setPositiveButton(R.string.alert_dialog_ok, null).create();

            break;

        default:
            break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        BaseApplication.instance.activities.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The flag guards unregisterReceiver, which throws IllegalArgumentException for a receiver
        // that is not registered.
        if (readerStatusReceiver != null && receiverRegistered) {
            unregisterReceiver(readerStatusReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The receiver is created once and reused across resume and pause cycles. HEADSET_PLUG is
        // a sticky broadcast, so each registration delivers the current plug state right away.
        if (readerStatusReceiver == null) {
            readerStatusReceiver = new ChooseVoiceOrBlueActivity$ReaderStatusReceiver(this);
        }

        IntentFilter filter = new IntentFilter();

        filter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(readerStatusReceiver, filter);
        receiverRegistered = true;
    }
}

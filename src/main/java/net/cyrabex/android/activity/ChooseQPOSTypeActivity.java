/*
 * Lets the user pick between two reader types, with a help entry and a next button, all handled by
 * one shared click listener. The isFirst intent extra sets the header: on first launch the title
 * shows and back is hidden; otherwise the back button replaces the title and next is made
 * invisible. The screen is registered in the application's activity list for its lifetime. The
 * back key calls finishAll on the application on first launch, and otherwise finishes just this
 * screen.
 */
package net.cyrabex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;

public class ChooseQPOSTypeActivity extends BaseActivity {
    private LinearLayout typeLayoutOne;
    private LinearLayout typeLayoutTwo;
    boolean firstLaunch;
    private Button nextButton;
    private Button backButton;
    private TextView titleText;
    private LinearLayout helpLayout;
    /**
     * One listener instance serves both type options, the help layout, the next button and,
     * outside first launch, the back button.
     */
    private View.OnClickListener clickListener = new QposTypeClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choose_qpos_type);
        // This is added to activities here and removed in onDestroy, so the list holds it only
        // while it lives.
        BaseApplication.instance.activities.add(this);
        typeLayoutOne = (LinearLayout) findViewById(R.id.qpos_type_one);
        typeLayoutTwo = (LinearLayout) findViewById(R.id.qpos_type_two);
        typeLayoutOne.setOnClickListener(clickListener);
        typeLayoutTwo.setOnClickListener(clickListener);
        backButton = (Button) findViewById(R.id.button_back);
        titleText = (TextView) findViewById(R.id.accb_title_text);
        helpLayout = (LinearLayout) findViewById(R.id.support_layout);
        helpLayout.setOnClickListener(clickListener);
        nextButton = (Button) findViewById(R.id.accb_send_btn);
        nextButton.setOnClickListener(clickListener);
        Intent intent = getIntent();
        // Defaults to false; ChoosePaymentMethodActivity and ConnectQposFailedActivity both pass
        // false explicitly.
        firstLaunch = intent.getBooleanExtra("isFirst", false);

        if (firstLaunch) {
            backButton.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);

        } else {
            backButton.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            nextButton.setVisibility(View.INVISIBLE);
            backButton.setOnClickListener(clickListener);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog alertDialog = null;

        switch (id) {
        case 1:
            // Formats the contract_phone string with app_info_phone as its argument.
            alertDialog = new AlertDialog.Builder(this).setMessage(
            getString(R.string.contract_phone, getString(R.string.app_info_phone)))
            .setPositiveButton(R.string.call, new VoiceOrBlueCallListener(this))
            .setNegativeButton(R.string.cancel,
            new QposTypeDismissListener(this)).create();
            break;

        default:
            break;
        }

        return alertDialog;
    }

    @Override
    protected void onDestroy() {
        BaseApplication.instance.activities.remove(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handleFlag = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so super's default handling does not also run.
            handleFlag = true;

            if (firstLaunch) {
                BaseApplication.instance.finishAll();

            } else {
                finish();
            }

        } else {
            handleFlag = super.onKeyDown(keyCode, event);
        }

        return handleFlag;
    }
}

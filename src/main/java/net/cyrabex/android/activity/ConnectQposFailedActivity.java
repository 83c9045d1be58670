/*
 * Shown after a reader connection fails. It reads the failure code from
 * BaseApplication.articleInfo's priority and offers three actions: retry, switch reader type, and,
 * after repeated attempts, call support. Retry runs checks like those on the swipe path in
 * ChoosePaymentMethodActivity (network, reader type, core availability) and then routes by failure
 * code. Some codes reopen ReaderActivity directly, code 5 opens SearchActivity, and codes 1 and 14
 * go through the same once-a-day 22:30 reminder. Screens opened from here finish this one, except
 * the dialer.
 */
package net.cyrabex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Calendar;

import net.cyrabex.android.R;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.Utils;

public class ConnectQposFailedActivity extends BaseActivity implements
View.OnClickListener {
    /**
     * 0 when articleInfo is missing or its priority is 0, and onCreate then finishes the screen.
     */
    private int failureCode;
    private Button retryButton;
    private Button changeButton;
    private Button callButton;
    private LinearLayout typeLayout;
    private LinearLayout otherLayout;

    /**
     * Finishing after the start keeps this failure screen out of the back stack under the reader.
     */
    final void openReader() {
        Intent readerIntent = new Intent();
        readerIntent.setClass(this, ReaderActivity.class);
        startActivity(readerIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;

        switch (v.getId()) {
        case R.id.pc_qpos_retry_btn:
            if (!Utils.isNetworkAvailable((Context) this)) {
                showDialog(1);
                break;
            }
            if (BaseApplication.dataEngine.getReaderType() == -1) {
                intent = new Intent();
                intent.setClass(this, ChooseQPOSTypeActivity.class);
                intent.putExtra("isFirst", false);
                startActivity(intent);
                finish();
                break;
            }
            if (!BaseApplication.coreAvailable) {
                showDialog(3);

                break;
            }
            // Codes 1 and 14 get the late-evening check. For example, server time 23:10 gives
            // 1390, inside 1350 to 1440, so the first retry of the day stores the date and shows
            // dialog 2, while a retry later that day opens the reader. Outside the window the
            // reader opens directly.
            if (failureCode == 1 || failureCode == 14) {
                Calendar calendar = Utils.getServerCalendar();
                int cHour = calendar.get(Calendar.HOUR_OF_DAY);
                int cMinute = calendar.get(Calendar.MINUTE);
                int totalMinute = cHour * 60 + cMinute;

                if (totalMinute >= 1350 && totalMinute <= 1440) {
                    String savedDate = BaseApplication.dataEngine.getRemindDay();
                    String currentDate = Utils.getServerDate();
                    if (savedDate != null && !savedDate.equals("")
                    && (currentDate == null || currentDate.equals(savedDate))) {
                        openReader();

                    } else {
                        BaseApplication.dataEngine.putString("remind_day", currentDate);
                        showDialog(2);
                    }
                } else {
                    openReader();
                }
            } else if (failureCode == 8 || failureCode == 9
            || failureCode == 6) {
                openReader();
            } else if (failureCode == 5) {
                intent = new Intent();
                intent.setClass(this, SearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", failureCode);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else if (failureCode == 10 || failureCode == 11
            || failureCode == 12 || failureCode == 13) {
                openReader();
            }
            break;

        case R.id.qpos_type_select_btn:
            intent = new Intent();
            intent.setClass(this, ChooseQPOSTypeActivity.class);
            intent.putExtra("isFirst", false);
            startActivity(intent);
            finish();
            break;

        case R.id.call_phone_btn:
            // ACTION_DIAL opens the dialer with the number filled in; no call is placed and this
            // screen stays open.
            Uri uri = Uri.parse("tel:" + getString(R.string.app_info_phone));
            intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
            break;

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.connect_qpos_failed_activity);
        typeLayout = (LinearLayout) findViewById(R.id.qpos_type_layout);
        otherLayout = (LinearLayout) findViewById(R.id.other_qpos_notice_layout);
        callButton = (Button) findViewById(R.id.call_phone_btn);
        retryButton = (Button) findViewById(R.id.pc_qpos_retry_btn);
        changeButton = (Button) findViewById(R.id.qpos_type_select_btn);

        // A null articleInfo throws here; the empty catch leaves failureCode at 0, which the check
        // below turns into finish().
        try {
            failureCode = BaseApplication.articleInfo.getPriority();
        } catch (Exception e) {
        }

        if (failureCode == 0) {
            finish();
        } else {
            findViewById(R.id.button_back).setOnClickListener(new ConnectQposFailedBackListener(this));

            // readerMode 2 shows the reader-type section; any other mode shows the other-reader
            // notice.
            if (BaseApplication.readerMode == 2) {
                typeLayout.setVisibility(View.VISIBLE);
                otherLayout.setVisibility(View.GONE);
            } else {

                otherLayout.setVisibility(View.VISIBLE);
                typeLayout.setVisibility(View.GONE);
            }

            retryButton.setOnClickListener(this);

            changeButton.setOnClickListener(this);

            // The call button is shown and wired only after more than two retries, e.g. retryCount
            // 3; otherwise it keeps its layout visibility and has no listener.
            if (AppConfig.retryCount > 2) {
                callButton.setVisibility(View.VISIBLE);
                callButton.setOnClickListener(this);
            }

        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        // The ids match the retry path: 1 for no network, handled by BaseActivity, 2 for the
        // late-evening reminder, and 3 when the core is unavailable.
        switch (id) {
        case 1:
            dialog = super.onCreateDialog(id);
            break;

        case 2:
            dialog = new AlertDialog.Builder(this)
            .setTitle(getString(R.string.open_reader_dialog_title))
            .setMessage(getString(R.string.open_reader_dialog_content))
            .setPositiveButton(getString(R.string.open_reader_dialog_btn_ok),
            new ConnectQposFailedRetryListener(this))
            .create();

            break;

        case 3:
            dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.alert_dialog_hint)
            .setMessage(getString(R.string.open_reader_dialog_core))
            .setPositiveButton(R.string.alert_dialog_ok,
            new ConnectQposFailedUpdateKeysListener(this))
            .create();
            break;

        default:
            break;
        }

        return dialog;
    }
}

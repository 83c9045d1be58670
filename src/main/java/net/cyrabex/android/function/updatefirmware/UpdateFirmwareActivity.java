/*
 * Runs the reader firmware upgrade screen. onCreate binds the views, gets the reader for the
 * passed MAC address and starts UpdateTask on a background thread. UpdateTask, UpdateListener,
 * HangCheckTask and AclDisconnectReceiver report back only by posting numbered messages to
 * uiHandler, which swaps views, shows dialogs or opens the result screen. The progress and
 * destroyed fields are shared across those threads, and onDestroy sets destroyed before stopping
 * and releasing the reader.
 */
package net.cyrabex.android.function.updatefirmware;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gardazo.voicemodem.CardReader;

import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseReaderActivity;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.QfLog;

/**
 * 升级固件下载的Activity
 * */
public class UpdateFirmwareActivity extends BaseReaderActivity {

    TextView statusText;

    TextView percentText;

    ProgressBar progressBar;

    LinearLayout stepLayout;

    RelativeLayout waitLayout;

    /**
     * Holds the last percentage parsed by UpdateListener; HangCheckTask compares two readings of
     * it taken 45 seconds apart.
     */
    int progress = 0;

    private ImageView animationView;

    private String address;

    /**
     * Set in onDestroy and checked by UpdateTask, the watchdog, the disconnect receiver and
     * handler cases 3 and 4, so none of them acts on a finished screen.
     */
    boolean destroyed = false;

    String terminalId;

    /**
     * Created while the activity is constructed on the main thread, so the handler uses the main
     * looper and its messages run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new UpdateHandler(this);

    UpdateListener updateListener = new UpdateListener(this);

    /**
     * Built along with the activity, but started only at the end of view setup in onCreate.
     */
    private Thread updateThread = new Thread(new UpdateTask(this));

    /**
     * Stays null until the first message 2 arrives; onDestroy unregisters it only if it was
     * registered.
     */
    AclDisconnectReceiver aclReceiver;

    // 月份
    private HashMap<String, String> monthNumbers;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_firmware_update);
        // 设置开启屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        Intent intent = getIntent();

        address = intent.getStringExtra("address");

        // 获取终端ID
        terminalId = intent.getStringExtra("termialID");

        // 绑定xml变量
        statusText = (TextView) findViewById(R.id.step_name);
        percentText = (TextView) findViewById(R.id.percent_tips);
        progressBar = (ProgressBar) findViewById(R.id.update_progressbar);
        stepLayout = (LinearLayout) findViewById(R.id.is_update_con);
        waitLayout = (RelativeLayout) findViewById(R.id.is_wait_con);
        animationView = (ImageView) findViewById(R.id.indeterminate_progress);

        waitLayout.setVisibility(View.VISIBLE);
        // 开始initialize的动画
        Animation animationSet = AnimationUtils.loadAnimation(this, R.anim.connect_animation);
        animationView.setAnimation(animationSet);

        // 设置页面状态
        statusText.setText(getString(R.string.message_update_initial));
        percentText.setText("0%");
        progressBar.setProgress(0);

        // 获取蓝牙刷卡器实例
        cardReader = CardReader.getInstance(2);
        // The reader must have its peer address before updateThread starts, because UpdateTask
        // uses cardReader right away.
        cardReader.set_peer_address(address);

        QfLog.logError("mac地址为" + address);

        updateThread.start();

        // 月份缩写到数字的映射
        monthNumbers = new HashMap<String, String>();
        monthNumbers.put("Jan", "01");
        monthNumbers.put("Feb", "02");
        monthNumbers.put("Mar", "03");
        monthNumbers.put("Apr", "04");
        monthNumbers.put("May", "05");
        monthNumbers.put("Jun", "06");
        monthNumbers.put("Jul", "07");
        monthNumbers.put("Aug", "08");
        monthNumbers.put("Sep", "09");
        monthNumbers.put("Oct", "10");
        monthNumbers.put("Nov", "11");
        monthNumbers.put("Dec", "12");

        AnalyticsHelper.onEvent(this, "UPDATE_QPOS_ING");
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        AlertDialog dialog = null;

        switch (id) {

            case 3:

                // Failure notice for messages 5 and 6. It cannot be cancelled, so only OK, which
                // finishes the activity, dismisses it.
                dialog = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.title_notice))
                        .setMessage(getString(R.string.message_update_failing))
                        .setNegativeButton(R.string.ok, new ExitDialogListener(this)).create();

                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                break;

            case 8:

                // Shown for message 8 when the reader already has the newest firmware; OK finishes
                // the activity.
                dialog = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.title_notice))
                        .setMessage(getString(R.string.message_update_is_new))
                        .setNegativeButton(R.string.ok, new FinishDialogListener(this)).create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Background tasks that are still running test this flag before they touch views or post
        // results.
        destroyed = true;

        if (aclReceiver != null) {
            unregisterReceiver(aclReceiver);
        }

        // Stops any update in progress on the reader, drops the reader and listener references,
        // then calls the static CardReader.exit().
        cardReader.stopUpdate();
        cardReader = null;
        updateListener = null;
        CardReader.exit();
    }

    /**
     * 禁用物理按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back and Home presses skip the superclass handler and report themselves as unhandled, so
        // the default back handling does not run during the update.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                || (event.getKeyCode() == KeyEvent.KEYCODE_HOME)) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

}

/*
 * Runs the terminal key update for a card reader: detect the reader, read its terminal id, then
 * ask the server for new keys. onResume starts detection. For reader types 0 and 1 it registers a
 * ReaderStatusReceiver for headset plug events; for type 2 it starts UpdateKeyEnableThread; any
 * other type finishes. readTerminalId and requestUpdateKey post numbered messages to handler,
 * while startReadingTerminal and startUpdateKey switch the screen and start the next worker
 * thread. The flags allowBack, cancelled, dialogShown and paused are shared by these threads, the
 * receiver and the lifecycle methods; they decide when dialogs appear and when back works.
 */
package net.cyrabex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gardazo.voicemodem.util;

import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.payserver.UpdateKeysRequest;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.BaseReaderActivity;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;

public class UpdateKeyActivity extends BaseReaderActivity {

    /**
     * Each screen change shows one of loadingLayout, resultLayout or readerLayout and hides the
     * other two.
     */
    RelativeLayout loadingLayout, resultLayout;
    LinearLayout readerLayout;
    /**
     * terminalData, like tid and pid, is filled from the reader by readTerminalId.
     */
    String macAddress, terminalData;
    TextView statusText;
    /**
     * responseMap holds the last UpdateKeysRequest result and is read when dialog 6 is built.
     */
    HashMap<String, Object> responseMap;
    private UpdateKeyActivity$ReaderStatusReceiver readerStatusReceiver;
    private final int stepOne = 1;
    private final int stepTwo = 2;
    private final int stepThree = 3;
    /**
     * allowBack is true until reading starts and also gates the back key; dialogShown, paused and
     * cancelled hold back dialogs that would otherwise appear.
     */
    boolean allowBack, cancelled, destroyed, paused;
    private boolean receiverRegistered;
    BluetoothAdapter bluetoothAdapter;
    ImageView animationImage;
    int maxRetries;
    int retryCount;
    Handler handler;

    String pid, tid;
    boolean isFirst;

    public UpdateKeyActivity() {
        pid = "";
        tid = "";
        terminalData = "";
        allowBack = true;
        cancelled = false;
        dialogShown = false;
        destroyed = false;
        paused = false;
        receiverRegistered = false;
        bluetoothAdapter = null;
        // Allows five requestUpdateKey attempts in all, as traced there.
        maxRetries = 5;
        retryCount = 0;
        handler = new UpdateKeyHandler(this);
    }

    // Sends the update key request again while it times out, up to maxRetries
    static void requestUpdateKey(UpdateKeyActivity activity, Message message) {
        // retryCount is a field and is not reset here. Starting from 0 with maxRetries 5, attempts
        // run at counts 1 to 5; after a timeout at count 5 the check 6 <= 5 fails and message 8 is
        // sent. timeout and error are unboxed directly, so the map must hold Boolean values for
        // both.
        do {
            activity.retryCount++;
            activity.responseMap = new UpdateKeysRequest(activity, activity.tid, activity.pid).execute();
            if (!(Boolean) activity.responseMap.get("timeout")) {
                if ((Boolean) activity.responseMap.get("error")) {
                    // An error reply and exhausted retries both give message 8; only a reply
                    // without error gives 9.
                    message.what = 8;
                } else {
                    message.what = 9;
                }
                activity.handler.sendMessage(message);
                return;
            }
        } while (activity.retryCount + 1 <= activity.maxRetries);
        message.what = 8;
        activity.handler.sendMessage(message);
    }

    /**
     * Makes the same screen switch as the receiver's plug branch, but leaves allowBack unchanged.
     */
    static void startReadingTerminal(UpdateKeyActivity activity) {
        activity.readerLayout.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.resultLayout.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dot_loading);
        activity.animationImage.setAnimation(animation);
        activity.statusText.setText(R.string.activate);
        new Thread(new UpdateKeyReaderRunnable(activity)).start();
    }

    static void startUpdateKey(UpdateKeyActivity activity) {
        activity.statusText.setText(activity.getString(R.string.update_key_tip));
        // The request runs in UpdateKeyDecryptRunnable on a new thread; only the status text
        // changes on this thread.
        new Thread(new UpdateKeyDecryptRunnable(activity)).start();
    }

    /**
     * Sets cancelled, which stops the receiver's dialog 1 and onResume's dialog 3 from appearing,
     * and always returns true.
     */
    static boolean markCancelled(UpdateKeyActivity activity) {
        activity.cancelled = true;
        return true;
    }

    static void readTerminalId(UpdateKeyActivity activity) {
        // Types 0 and 1 need the activity not paused and no dialog shown, and turn the volume up
        // first. Type 2 needs no dialog shown and points the reader at macAddress. Any other case
        // skips the read, so resultCode stays -1 and message 4 is sent.
        int skip = 0;
        int resultCode = -1;
        QfLog.logInfo("mode:" + BaseApplication.readerType);
        Message message = Message.obtain();
        if (BaseApplication.readerType != 0 && BaseApplication.readerType != 1) {
            if (BaseApplication.readerType == 2 && !activity.dialogShown) {
                QfLog.logInfo("macAddress:" + activity.macAddress);
                activity.cardReader.set_peer_address(activity.macAddress);
            } else {
                skip = 1;
            }
        } else if (!activity.paused && !activity.dialogShown) {
            util.turnUpVolume(activity);
        } else {
            skip = 1;
        }
        if (skip == 0) {
            QfLog.logInfo("doGetTerminal");
            resultCode = activity.cardReader.doGetTerminalID(3);
        }
        QfLog.logInfo("resultCode:" + resultCode);
        // Only a result of 0 stores tid, pid and terminalData before message 1 is posted.
        if (resultCode == 0) {
            activity.tid = activity.cardReader.getTerminalIDTid();
            activity.pid = activity.cardReader.getTerminalIDPid();
            activity.terminalData = activity.cardReader.getTerminalIDData();
            message.what = 1;
            activity.handler.sendMessage(message);
        } else {
            message.what = 4;
            activity.handler.sendMessage(message);
        }
    }

    /**
     * Clears allowBack and always returns false to the caller.
     */
    static boolean clearAllowBack(UpdateKeyActivity activity) {
        activity.allowBack = false;
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_updatekey);
        // The activity stays in resultActivities until onDestroy removes it.
        BaseApplication.instance.resultActivities.add(this);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        statusText = (TextView) findViewById(R.id.textView1);
        readerLayout = (LinearLayout) findViewById(R.id.readerLayout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
        resultLayout = (RelativeLayout) findViewById(R.id.resultLayout);
        animationImage = (ImageView) findViewById(R.id.animationImage);
        statusText.setText(R.string.tm_pluginreader);

        // isFirst defaults to false when the launching Intent has no such extra.
        isFirst = getIntent().getBooleanExtra("isFirst", false);
    }

    boolean dialogShown = false;
    /**
     * Dialog 1 is shown by the receiver on unplug and dialog 3 by onResume after a pause in
     * mid-read; dialog 2 shows the app's message for code 1117.
     */
    final static int disconnectedNoLock = 1;
    final static int showLoginConfirm = 2;
    final static int connectFailed = 3;
    final static int getTerminalInfoFailed = 6;

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // dialogShown is set for every id, even one that yields no dialog, and from then on blocks
        // the automatic dialogs and any further terminal read.
        dialogShown = true;
        switch(id) {
        case disconnectedNoLock:
        {
            String disconnectedMessage = getString(R.string.tm_readerdisconnected);
            dialog = new AlertDialog.Builder(this)
            .setMessage(disconnectedMessage)
            .setPositiveButton(R.string.retry, new UpdateKeyDismissClickListener(this))
            .setCancelable(false).create();
        }
            break;
        case showLoginConfirm:
            dialog = new AlertDialog.Builder(this).setMessage(BaseApplication.instance.getErrorMessage("1117"))
                    .setPositiveButton(R.string.retry, new UpdateKeyLoginClickListener(this))
                    .setCancelable(false).create();
            break;
        case connectFailed:
        {
            String connectMessage = getString(R.string.tm_readerreconnect);
            dialog = new AlertDialog.Builder(this)
            .setMessage(connectMessage)
            .setPositiveButton(R.string.retry, new UpdateKeyCloseClickListener(this))
                    .setCancelable(false).create();
        }
            break;
        case getTerminalInfoFailed:
        {
            String errMsg;
            // Dialog 6 reads responseMap, so requestUpdateKey must have set it first. With
            // respCode 1117 and an empty resperr, the text is the app's message for 1117. Without
            // a respCode, it is the disconnectnet string.
            if (responseMap.get("respCode") != null) {
                String respCode = (String) responseMap.get("respCode");
                if (responseMap.get("resperr") != null && !responseMap.get("resperr").equals("")) {
                    errMsg = (String) responseMap.get("resperr");
                } else {
                    errMsg = BaseApplication.instance.getErrorMessage(respCode);
                }
            } else {
                errMsg = getResources().getString(R.string.disconnectnet);
            }
            dialog = new AlertDialog.Builder(this).setTitle(R.string.reset_terminal_failed)
                    .setMessage(errMsg)
                    .setPositiveButton(R.string.common_ok, new UpdateKeyFinishClickListener(this))
                    .setCancelable(false).create();
            break;
        }
            default:
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        BaseApplication.instance.resultActivities.remove(this);
    }

    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
        // Every key is reported as handled; back reaches super only while allowBack is true, so it
        // is ignored once reading starts.
        if (pKeyCode == KeyEvent.KEYCODE_BACK && allowBack)
            super.onKeyDown(pKeyCode, pEvent);
        return true;
    }

    /**
     * Shows the result layout with the sync text and starts UpdateKeyLooperRunnable on a new
     * thread.
     */
    public final void showProgress() {
        resultLayout.setVisibility(View.VISIBLE);
        readerLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        statusText.setText(R.string.tmg_sync_jihuo);
        new Thread(new UpdateKeyLooperRunnable(this)).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering only while registered avoids unregistering the same receiver twice, which
        // Android rejects with an exception.
        if (receiverRegistered) {
            if (readerStatusReceiver != null) {
                unregisterReceiver(readerStatusReceiver);
                receiverRegistered = false;
            }
        }
        // paused is set for types 0, 1 and 2; readTerminalId skips a type 0 or 1 read while it is
        // set.
        if (BaseApplication.readerType == 1 || BaseApplication.readerType == 0 || BaseApplication.readerType == 2)
            paused = true;
    }

    public void onResume()
    {
        super.onResume();
        if (BaseApplication.readerType == 1 || BaseApplication.readerType == 0) {
            if (allowBack) {
                readerLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                statusText.setText(R.string.tm_pluginreader);
                // The receiver is created once and reused by each later onResume.
                if (readerStatusReceiver == null)
                    readerStatusReceiver = new UpdateKeyActivity$ReaderStatusReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.HEADSET_PLUG");
                registerReceiver(readerStatusReceiver, filter);
                receiverRegistered = true;
            }
            // Coming back from a pause after reading started shows reconnect dialog 3 unless the
            // user cancelled or a dialog was already shown; paused is then cleared.
            if (paused) {
                if (!allowBack && !cancelled && !dialogShown)
                    showDialog(3);
                paused = false;
            }
        } else if (BaseApplication.readerType == 2) {
            if (allowBack) {
                readerLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                Animation mfAnim = AnimationUtils.loadAnimation(this, R.anim.dot_loading);
                animationImage.setAnimation(mfAnim);
                statusText.setText("");
                if (bluetoothAdapter == null)
                    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter == null) {
                    Toaster.showShortToast(this, getString(R.string.tmg_device_no_bluetooth));
                    finish();
                    return;
                }
                statusText.setText(R.string.activate);
                UpdateKeyEnableThread btThread;
                if (allowBack) {
                    btThread = new UpdateKeyEnableThread(this);
                    btThread.start();
                    // Clearing allowBack after starting the thread keeps a later onResume from
                    // starting another one.
                    allowBack = false;
                }
            }
            if (paused) {
                if (!allowBack && !cancelled && !dialogShown)
                    showDialog(3);
            }
        } else {
            finish();
        }
    }


}

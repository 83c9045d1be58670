/*
 * Runs one card-reader trade screen. onCreate takes the trade type and amount from
 * BaseApplication.articleInfo. onResume either waits for the audio-jack plug (modes 0 and 1) or
 * starts ReaderEnableThread (mode 2), and startReading then starts ReaderCardReaderThread on a new
 * thread. doCoreCommunicate blocks on the reader and reports each outcome as a numbered message to
 * handler, and handleMessage uses that number to switch layouts, request keys, show dialogs or
 * open the next screen. Terminal activation and key updates follow the same pattern: a blocking
 * request fills the shared response map, then a message code picks the branch. The flags
 * backEnabled, cardRead, cancelled, finishing and destroyed are shared by worker code, the
 * receiver and the dialogs, and they decide which late messages still take effect.
 */
package net.cyrabex.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gardazo.voicemodem.Packet;
import gardazo.voicemodem.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.json.StatsUploadHandler;
import net.cyrabex.android.apis.payserver.ActivateTerminalRequest;
import net.cyrabex.android.apis.payserver.Transaction;
import net.cyrabex.android.apis.payserver.UpdateKeysRequest;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.BaseReaderActivity;
import net.cyrabex.android.base.PaymentManager;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.function.recharge.RechargeProcessActivity;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReaderActivity extends BaseReaderActivity implements Handler.Callback, LocationListener {
    /**
     * Set in onCreate by parsing articleInfo's remark, and only when the trade type is not 7;
     * amount is its decimal text.
     */
    private int amountValue;
    /**
     * Hidden until message 4 asks for a PIN, at which point it is shown together with the IC
     * password prompt.
     */
    private FrameLayout pinLayout;
    private LinearLayout cardLayout;
    private LinearLayout insertLayout;
    private RelativeLayout waitingLayout;
    private RelativeLayout errorLayout;
    private ImageView animatedImage;
    private ImageView staticImage;
    private TextView statusText;
    /**
     * Makes goToPaint run at most once, however many messages (21 or 102) lead to it.
     */
    private boolean paintOpened;
    private TextView hintText;
    /**
     * Created on the first onResume in modes 0 and 1, then registered on each such resume and
     * unregistered in onPause.
     */
    private ReaderActivity$ReaderStatusReceiver statusReceiver;
    /**
     * Built fresh by every showState(4); message 34 resets and replays it, and showState(3) and
     * onDestroy clear it.
     */
    private Animation imageAnimation;

    private LinearLayout defaultTitleLayout;
    private LinearLayout iconTitleLayout;

    /**
     * These strings are filled from the reader's terminal-id and trade-result getters and copied
     * into ArticleInfo when message 21 arrives.
     */
    String cardInfo = "";
    String cardPassword = "";
    String psamId = "";
    String terminalId = "";
    String terminalData = "";
    String macString = "";
    /**
     * Built in doCoreCommunicate from Utils.nextSerial(), then sent to the reader in encoded form
     * and stored as the trade's serial.
     */
    String clientSn = "";
    String txDateTime = "";
    /**
     * Null for trade type 7, because onCreate only parses the amount for the other types;
     * doTradeEx0300 does not use it.
     */
    String amount;
    /**
     * Taken from articleInfo's priority in onCreate and left at 0 when articleInfo is null; it
     * picks the reader command, the status texts and the screen opened after a read.
     */
    int tradeType;
    /**
     * Set through markFinishing; once true, doCoreCommunicate returns right after an accepted
     * command and skips several analytics and log calls.
     */
    boolean finishing;
    /**
     * True until reading begins. onResume uses it to tell a first start from a return, and
     * onKeyDown only passes the back key on while it is true.
     */
    boolean backEnabled = true;
    /**
     * Set once card data or a card number arrives; with it set, onResume and the headset receiver
     * no longer show the paused-reader dialog.
     */
    boolean cardRead = false;
    /**
     * Set by onCreateDialog for ids 1, 2 and 3 and by message 37; while true, handleMessage
     * ignores every message except 38, and doCoreCommunicate skips the reader.
     */
    boolean cancelled = false;
    /**
     * Set in onDestroy so that messages still queued on handler after teardown are dropped.
     */
    private boolean destroyed = false;
    /**
     * Lets onResume show dialog 2 when the screen comes back after a pause while a read was
     * running.
     */
    private boolean wasPaused = false;
    private boolean receiverRegistered = false;
    /**
     * True only while waitUser blocks for a non-7 trade, from the accepted 0208 step until the
     * wait returns.
     */
    boolean waitingForSwipe;
    boolean hasStarted;
    boolean icTradeStarted;
    BluetoothAdapter bluetoothAdapter = null;
    /**
     * Filled by the blocking activation or key-update request; messages 24 and 28 read respCode
     * and resperr from it on the main thread.
     */
    HashMap<String, Object> response;
    /**
     * Loaded from dataEngine by message 36 and handed to the reader as its peer address in mode 2,
     * and to PaymentManager for IC trades.
     */
    String macAddress;
    Handler handler;
    /**
     * Caps requestKeysWithRetry; with keyRetryCount starting at 0 this allows five requests that
     * time out.
     */
    int keyRetryMax = 5;
    int keyRetryCount = 0;

    /**
     * Marks a pending reader-swap prompt for types 1, 14 and 6 in mode 0, then opens PaintActivity
     * with an empty bundle and closes this screen.
     */
    private void goToPaint() {
        if (!paintOpened) {
            // 如果是一代刷卡器，交易结束跳到流水页面的时候会弹出，用户换购刷卡器提示
            if ((tradeType == 1 || tradeType == 14 || tradeType == 6)
                    && BaseApplication.readerMode == 0) {
                QfLog.logInfo("//如果是一代刷卡器，交易结束跳到流水页面的时候会弹出，用户换购刷卡器提示");

                AppConfig.changePosPending = true;
            }

            paintOpened = true;
            Intent toPaintIntent = new Intent(ReaderActivity.this,
                    PaintActivity.class);
            Bundle bundle = new Bundle();
            toPaintIntent.putExtras(bundle);
            startActivity(toPaintIntent);
            finish();
        }
    }

    /**
     * Hides all four state panels and the hint, then shows the one panel for the given state.
     * States are 1 (card image), 2 (connect reader), 3 (checking reader, scan line on the static
     * image), 4 (swipe animation, status text left as it was) and 5 (key update text). Any other
     * value leaves everything hidden.
     */
    private void showState(int state) {
        cardLayout.setVisibility(View.GONE);
        insertLayout.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        switch (state) {
            case 1:
                cardLayout.setVisibility(View.VISIBLE);
                statusText.setText(R.string.swipe_or_insert_card);
                break;
            case 2:
                insertLayout.setVisibility(View.VISIBLE);
                statusText.setText(R.string.connect_reader);
                break;
            case 3: {
                if (imageAnimation != null) {
                    animatedImage.clearAnimation();
                }
                // Drops any queued 34 so a late restart cannot replay the swipe animation while
                // the checking state is showing.
                handler.removeMessages(34);
                waitingLayout.setVisibility(View.VISIBLE);
                animatedImage.setVisibility(View.INVISIBLE);
                staticImage.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.scan_line);
                staticImage.setAnimation(animation);
                statusText.setText(R.string.checking_reader);
                break;
            }
            case 4:
                waitingLayout.setVisibility(View.VISIBLE);
                animatedImage.setVisibility(View.VISIBLE);
                // staticImage is only null if the layout lacks the view, so the check guards
                // clearAnimation on that lookup.
                if (staticImage != null) {
                    staticImage.clearAnimation();
                    staticImage.setVisibility(View.INVISIBLE);
                }
                // A new Animation object on every call, so message 34 and onDestroy always act on
                // the latest one.
                imageAnimation = AnimationUtils.loadAnimation(this, R.anim.swipe_card);
                imageAnimation.setAnimationListener(new ReaderAnimationEndListener(this));
                animatedImage.setAnimation(imageAnimation);
                break;
            case 5:
                errorLayout.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.get_new_key));
                break;
            default:
                break;
        }
    }

    // Requests new reader keys, retrying on timeout until keyRetryMax is reached
    static void requestKeysWithRetry(ReaderActivity activity, Message message) {
        // Each pass sends one UpdateKeysRequest with the current terminal and PSAM ids. A reply
        // that is not a timeout ends the loop: an error sends 28, success sends 29, both using the
        // caller's Message. Timeouts repeat while keyRetryCount + 1 <= keyRetryMax; with max 5 and
        // a count starting at 0, the fifth timeout brings the count to 5, the test 6 <= 5 fails,
        // and 28 is sent. keyRetryCount is not reset here.
        do {
            activity.keyRetryCount++;
            activity.response = new UpdateKeysRequest(activity, activity.terminalId, activity.psamId).execute();
            if (!(Boolean) activity.response.get("timeout")) {
                if ((Boolean) activity.response.get("error")) {
                    message.what = 28;
                    activity.handler.sendMessage(message);
                } else {
                    message.what = 29;
                    activity.handler.sendMessage(message);
                }
                return;
            }
        } while (activity.keyRetryCount + 1 <= activity.keyRetryMax);
        message.what = 28;
        activity.handler.sendMessage(message);
    }

    // Starts the trade on the card reader and waits for the card data
    static void doCoreCommunicate(ReaderActivity activity) {
        QfLog.logInfo("==>1.\u8fdb\u5165doCoreCommunicate\u65b9\u6cd5\u5f00\u59cb\u4e0e\u5237\u5361\u5668\u901a\u8baf\u7684\u6838\u5fc3\u65b9\u6cd5");
        // The activation-only path: trade type 7 in mode 0 when getActivationKey() returns an
        // empty string. The reader is asked only for its terminal id; a result of 0 goes straight
        // to requestTerminalKey, and anything else sends 25.
        if (activity.tradeType == 7 && BaseApplication.readerMode == 0
                && BaseApplication.dataEngine.getActivationKey().equals("")) {
            util.turnUpVolume(activity);
            int terminalResult = activity.cardReader.doGetTerminalID();
            activity.terminalId = activity.cardReader.getTerminalIDTid();
            activity.psamId = activity.cardReader.getTerminalIDPid();
            activity.terminalData = activity.cardReader.getTerminalIDData();
            if (terminalResult == 0) {
                QfLog.logError("get card active");
                activity.requestTerminalKey();
            } else {
                activity.handler.sendEmptyMessage(25);
            }
        } else {
            // The trade path; the date and client serial picked here are sent to the reader and
            // later stored in ArticleInfo and in current_tradeinfo.
            activity.txDateTime = Utils.getServerDateTime();
            activity.clientSn = Utils.buildClientSn(Utils.nextSerial());
            // Trade data joins the user id, session key, udid, amount, currency code, client
            // serial and compacted trade time, in that order; types 8 and 9 also append the
            // article thumbnail.
            String tradeData = BaseApplication.instance.userSession.getUserId() + BaseApplication.dataEngine.getSessionKey()
                    + BaseApplication.dataEngine.getUdid() + activity.amount
                    + Transaction.currencyCode + activity.clientSn + Utils.compactDateTime(activity.txDateTime);
            if (activity.tradeType == 8 || activity.tradeType == 9) {
                tradeData = tradeData + BaseApplication.articleInfo.getThumbnail();
            }
            QfLog.logInfo("==>2.CardReaderMode:" + BaseApplication.readerMode);
            // The swipe goes ahead only in mode 2 with the peer address set, or in modes 0 and 1
            // while isReaderActive() holds, and only if the screen is not cancelled. Any other case
            // skips the reader and uses resultCode -1.
            boolean cancelSwipe;
            if (BaseApplication.readerMode != 0 && BaseApplication.readerMode != 1) {
                if (BaseApplication.readerMode == 2 && !activity.cancelled) {
                    QfLog.logInfo("==>3.\u8981\u8fde\u63a5\u7684mac\u5730\u5740\u4e3a=macAddress:"
                            + activity.macAddress + " ,\u7136\u540e\u4e3acardReader\u8bbe\u7f6emac\u5730\u5740");
                    activity.cardReader.set_peer_address(activity.macAddress);
                    cancelSwipe = false;
                } else {
                    cancelSwipe = true;
                }
            } else if (activity.isReaderActive() && !activity.cancelled) {
                util.turnUpVolume(activity);
                cancelSwipe = false;
            } else {
                cancelSwipe = true;
            }
            QfLog.logInfo("==>4.\u662f\u5426\u88ab\u53d6\u6d88\u5237\u5361\u4e86isCancelSwipe:" + cancelSwipe);
            int resultCode;
            // A cancelled swipe never reaches the reader; resultCode -1 leads to message 32 below.
            if (!cancelSwipe) {
                QfLog.logInfo("==>5.\u6ca1\u6709\u53d6\u6d88\u5237\u5361\uff0c\u8bbe\u7f6eDesKey");
                Packet.setDesKey(AppConfig.zeroKey);
                if (activity.tradeType == 7) {
                    // Type 7 sends the 0300 command with an empty amount and a second argument of
                    // 1; the other types send doTradeEx with the amount.
                    resultCode = activity.cardReader.doTradeEx0300("", 1, Utils.encodeClientSn(activity.clientSn),
                            tradeData, BaseApplication.timeoutSeconds);
                } else {
                    // Reset before the command so it only reads true during the wait that follows
                    // an accepted command.
                    activity.waitingForSwipe = false;
                    LogManager.getInstance().writeLog(activity.buildLogMessage("SWIPE_COMMAND_SEND_0200"));
                    QfLog.logInfo("==>6.cardReader.doTradeEx");
                    // isBluetoothMode holds only for types 1, 6 and 14 in mode 2; that branch
                    // passes 10 where the other passes 1, and also logs the start of the
                    // connection.
                    if (activity.isBluetoothMode()) {
                        resultCode = activity.cardReader.doTradeEx(activity.amount, 10,
                                Utils.encodeClientSn(activity.clientSn), tradeData, BaseApplication.timeoutSeconds);
                        AnalyticsHelper.onEvent(activity, "START_BT_CONNECTION");
                    } else {
                        resultCode = activity.cardReader.doTradeEx(activity.amount, 1,
                                Utils.encodeClientSn(activity.clientSn), tradeData, BaseApplication.timeoutSeconds);
                    }
                }
            } else {
                resultCode = -1;
            }
            QfLog.logInfo("==>7.doTradeEx\u65b9\u6cd5\u5f97\u5230\u7684resultCode:" + resultCode);
            // 0 means the command was accepted; only then does the code wait for the card.
            if (resultCode == 0) {
                if (activity.isBluetoothMode()) {
                    AnalyticsHelper.onEvent(activity, "BT_CONNECTION_SUCCESS");
                    AnalyticsHelper.onEvent(activity, "CMD_SWIPE_OR_INSERT_CARD");
                }
                if (activity.tradeType != 7) {
                    // A screen that began closing while the command was running stops here,
                    // without message 31 and without waiting for a card.
                    if (activity.finishing) {
                        return;
                    }
                    activity.waitingForSwipe = true;
                    LogManager.getInstance().writeLog(activity.buildLogMessage("SWIPE_COMMAND_SEND_0208"));
                    // A command the reader accepts resets the failure count that message 25
                    // increments.
                    AppConfig.retryCount = 0;
                }
                // Message 31 sets the prompt and shows state 1 or 4 while the blocking wait below
                // runs.
                activity.handler.sendEmptyMessage(31);
                // These ids are read before the wait so that requestTerminalKey, reached from wait
                // result 2, sends the reader's current ids.
                activity.terminalId = activity.cardReader.getTerminalIDTid();
                activity.psamId = activity.cardReader.getTerminalIDPid();
                activity.terminalData = activity.cardReader.getTerminalIDData();
                int waitResult;
                if (activity.tradeType == 7) {
                    waitResult = activity.cardReader.waitUser0300(3, BaseApplication.timeoutSeconds);
                } else {
                    waitResult = activity.cardReader.waitUser(3, BaseApplication.timeoutSeconds);
                    activity.waitingForSwipe = false;
                }
                QfLog.logError("waitUser:" + waitResult);
                // Maps the wait result to an action: 0 means card data (message 21, or 35 for type
                // 7), 1 and 5 mean timeout (33), 2 means MAC error (activation), 3 means cancelled
                // on the reader (22), 4 does nothing, 12 starts the IC card flow, and any other
                // value means failure (25).
                switch (waitResult) {
                    case 0: {
                        // Type 7 only needs the card number, which travels as the message object
                        // to 35, and 35 returns it to the caller.
                        if (activity.tradeType == 7) {
                            Message message = activity.handler.obtainMessage();
                            message.what = 35;
                            message.obj = activity.cardReader.getTradeResultCardNO();
                            activity.cardRead = true;
                            activity.handler.sendMessage(message);
                            break;
                        }
                        if (activity.isBluetoothMode() && !activity.finishing) {
                            AnalyticsHelper.onEvent(activity, "RECEIVE_NOTIC_DATA");
                        }
                        LogManager.getInstance().writeLog(activity.buildLogMessage("SWIPE_RETURN_CARD_DATA"));
                        activity.cardInfo = activity.cardReader.getTradeResultCardInfo();
                        activity.cardPassword = activity.cardReader.getTradeResultCardPwd();
                        // For card trades the terminal and PSAM ids from the trade result replace
                        // the ones read before the wait.
                        activity.terminalId = activity.cardReader.getTradeResultTerminalID();
                        activity.psamId = activity.cardReader.getTradeResultPsamID();
                        activity.macString = activity.cardReader.getTradeResultMacString();
                        activity.cardRead = true;
                        activity.handler.sendEmptyMessage(21);
                        // Only types 1 and 14 go on to the version and mode analytics and the
                        // stored trade info.
                        if (activity.tradeType != 1 && activity.tradeType != 14) {
                            break;
                        }
                        HashMap<String, String> map = new HashMap<>();
                        String modeName = "";
                        // Mode 2 reports the Bluetooth label and modes 0 and 1 the voice label;
                        // any other mode reports an empty label.
                        if (BaseApplication.readerMode != 0 && BaseApplication.readerMode != 1) {
                            if (BaseApplication.readerMode == 2) {
                                modeName = activity.getString(R.string.blue_mode);
                            }
                        } else {
                            modeName = activity.getString(R.string.voice_mode);
                        }
                        map.put("mode", modeName);
                        if (isQposVersion2(activity.terminalId)) {
                            map.put("qpos", activity.getString(R.string.qpos_two));
                        } else {
                            map.put("qpos", activity.getString(R.string.qpos_one));
                        }
                        AnalyticsHelper.onEvent(activity, "SWIPE_QPOS_VERSION_AND_MODE", map);
                        // Stores the trade time, amount and client serial as JSON under
                        // current_tradeinfo; a JSON failure is printed and the stored value stays
                        // as it was.
                        try {
                            JSONObject object = new JSONObject();
                            object.put("txdtm", activity.txDateTime);
                            object.put("txamt", activity.amount);
                            object.put("clisn", activity.clientSn);
                            QfLog.logError("jsonObject:" + object.toString());
                            BaseApplication.dataEngine.putString("current_tradeinfo", object.toString());
                            break;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    case 1: {
                        if (activity.tradeType != 7) {
                            if (activity.isBluetoothMode() && !activity.finishing) {
                                AnalyticsHelper.onEvent(activity, "NOTIC_TIMEOUT");
                            }
                            LogManager.getInstance().writeLog(activity.buildLogMessage("SWIPE_0208_TIMEOUT"));
                        }
                        activity.handler.sendEmptyMessage(33);
                        break;
                    }
                    case 2:
                        if (activity.tradeType != 7) {
                            if (activity.isBluetoothMode() && !activity.finishing) {
                                AnalyticsHelper.onEvent(activity, "MAC_ERROR");
                            }
                            LogManager.getInstance().writeLog(activity.buildLogMessage("SWIPE_RETURN_MAC_ERROR"));
                        }
                        activity.requestTerminalKey();
                        break;
                    case 3: {
                        if (activity.tradeType != 7) {
                            if (activity.isBluetoothMode() && !activity.finishing) {
                                AnalyticsHelper.onEvent(activity, "NOTIC_QPOS_CANCEL");
                            }
                            LogManager.getInstance().writeLog(activity.buildLogMessage("SWIPE_RETURN_QPOS_CANCEL"));
                        }
                        activity.handler.sendEmptyMessage(22);
                        break;
                    }
                    // No message is sent, so the screen keeps whatever state it had before the
                    // wait.
                    case 4:
                        break;
                    case 5: {
                        if (activity.tradeType != 7) {
                            if (activity.isBluetoothMode() && !activity.finishing) {
                                QfLog.logError("\u547d\u4ee4\u6267\u884c\u8d85\u65f6");
                                AnalyticsHelper.onEvent(activity, "NOTIC_TIMEOUT");
                            }
                            LogManager.getInstance().writeLog(activity.buildLogMessage("SWIPE_0208_TIMEOUT"));
                        }
                        activity.handler.sendEmptyMessage(33);
                        break;
                    }
                    // An IC card: in mode 2 the rest of the trade moves to PaymentManager, which
                    // reports to this screen's handler. sessionId takes the terminal id in every
                    // mode.
                    case 12: {
                        if (activity.isBluetoothMode() && !activity.finishing) {
                            AnalyticsHelper.onEvent(activity, "IC_TRADE");
                        }
                        QfLog.logError("\u5f00\u59cb\u82af\u7247\u5361\u76f8\u5173\u64cd\u4f5c");
                        if (BaseApplication.readerMode == 2) {
                            activity.icTradeStarted = true;
                            // Stops the swipe animation from restarting and shows the hint text
                            // (39) before PaymentManager gets the handler.
                            activity.handler.removeMessages(34);
                            activity.handler.sendEmptyMessage(39);
                            (AppConfig.posManager = PaymentManager.getInstance()).setHandler(activity.handler);
                            AppConfig.posManager.setContext(activity);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("macAddress", activity.macAddress);
                            map.put("amountString", activity.amount);
                            PaymentManager.startPayment(map);
                        }
                        AppConfig.sessionId = activity.terminalId;
                        break;
                    }
                    default: {
                        if (activity.tradeType != 7) {
                            if (activity.isBluetoothMode() && !activity.finishing) {
                                AnalyticsHelper.onEvent(activity, "NOTIC_FAIL");
                            }
                            if (!activity.finishing) {
                                LogManager.getInstance().writeLog(activity.buildLogMessage("SWIPE_0208_RETURN_ERROR"));
                            }
                        }
                        activity.handler.sendEmptyMessage(25);
                        break;
                    }
                }
            } else {
                // 2 leads to terminal activation, -1 (the skipped, cancelled swipe) to message 32,
                // and any other failure to message 25. In Bluetooth mode each of these also logs a
                // failed connection.
                if (resultCode == 2) {
                    activity.requestTerminalKey();
                } else if (resultCode == -1) {
                    activity.handler.sendMessage(Message.obtain(activity.handler, 32));
                } else {
                    activity.handler.sendEmptyMessage(25);
                }
                if (activity.isBluetoothMode()) {
                    AnalyticsHelper.onEvent(activity, "BT_CONNECTION_FAIL");
                }
            }
        }
    }

    /**
     * Example: type 6 in mode 2 gives true, while type 7 in mode 2, or type 1 in mode 0, gives
     * false.
     */
    public final boolean isBluetoothMode() {
        if (BaseApplication.readerMode == 2) {
            if (tradeType == 1
                    || tradeType == 6
                    || tradeType == 14) {
                return true;
            }
        }

        return false;
    }

    // Reads the firmware generation from the terminal id
    static boolean isQposVersion2(String terminalId) {
        // Reads characters 8 to 11 of the terminal id. Only "0002" gives true; "0001" and any
        // other value give false. An id that is null or shorter than 12 characters throws inside
        // the try, and the result stays false. Example: "ABCDEFGH0002XY" yields "0002", so the
        // result is true.
        boolean result = false;
        try {
            String version = terminalId.substring(8, 12);
            if (!version.equals("0001")) {
                if (version.equals("0002")) {
                    result = true;
                }
            }
        } catch (Exception exception) {
        }

        return result;
    }

    /**
     * Changes views, so it is called on the main thread: from the headset receiver and from
     * messages 26 and 36.
     */
    final void startReading() {
        showState(3);

        ReaderCardReaderThread readerTask = new ReaderCardReaderThread(this);
        new Thread(readerTask).start();
    }

    /**
     * Blocks on the activation request, so it is called from worker code (doCoreCommunicate).
     * Message 23 shows the loading text first. A timeout or error sends 24. need_update "1" sends
     * 27, which starts the key update. Any other reply processes the tck, stores pid, tid and tck
     * in dataEngine, and sends 26, which starts reading again.
     */
    final void requestTerminalKey() {
        handler.sendEmptyMessage(23);

        ActivateTerminalRequest activateTerminal =
                new ActivateTerminalRequest(this, BaseApplication.instance.userSession.getUserName(),
                        BaseApplication.instance.userSession.getPassword(),
                        psamId, terminalId, terminalData);

        response = activateTerminal.execute();
        if (!(Boolean) response.get("timeout")) {
            if ((Boolean) response.get("error")) {
                handler.sendEmptyMessage(24);
            } else {
                String need_update = (String) response.get("need_update");
                if (need_update.equals("1")) {
                    handler.sendEmptyMessage(27);
                } else {
                    String tck = (String) response.get("tck");
                    BaseApplication.processTck(terminalId, tck);

                    BaseApplication.dataEngine.putString("pid", psamId);
                    BaseApplication.dataEngine.putString("tid", terminalId);
                    BaseApplication.dataEngine.putString("tck", tck);
                    handler.sendEmptyMessage(26);
                }
            }
        } else {
            handler.sendEmptyMessage(24);
        }
    }

    /**
     * Small setters for the listener, thread and receiver classes; each return value is fixed
     * (true, false and true) whatever the flag held before.
     */
    static boolean markCardRead(ReaderActivity activity) {
        activity.cardRead = true;
        return true;
    }

    static boolean disableBack(ReaderActivity activity) {
        activity.backEnabled = false;
        return false;
    }

    static boolean markFinishing(ReaderActivity activity) {
        activity.finishing = true;
        return true;
    }

    /**
     * Runs ReaderTerminalIdTask on a new thread each time it is called.
     */
    static void startRetryTask(ReaderActivity activity) {
        new Thread(new ReaderTerminalIdTask(activity)).start();
    }

    /**
     * Uploads the reader's device version with the app, OS, network, udid and user details to the
     * log endpoint through requestQueue; the response goes to StatsUploadHandler.
     */
    public final void reportDeviceVersion(String devVer) {
        final Bundle bundle = new Bundle();
        bundle.putString("terminalid", terminalId);
        bundle.putString("devver", devVer);
        // Gives the calling worker thread a Looper. Looper.prepare throws if the thread already
        // has one, so each thread can call this method only once.
        Looper.prepare();

        String logTime = Utils.getServerDateTime();
        String appName = BaseApplication.appName;
        String udid = BaseApplication.dataEngine.getUdid();
        // The secret is "1" followed by the MD5 of the log time, a fixed salt, the app name and
        // the udid, in that order, so it changes with every log time.
        String secret = "1" + Utils.md5(logTime + "<APP_LOG_SALT>" + appName + udid);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("logtime", logTime);
        params.put("secret", secret);
        params.put("service", "dev");
        params.put("func", "devupdate");
        params.put("result", "OK");
        params.put("reqtime", "000");

        params.put("appname", appName);
        params.put("appver", BaseApplication.dataEngine.getAppVersion());
        params.put("terminalid", terminalId);
        params.put("os", "android");
        params.put("osver", BaseApplication.dataEngine.getOsVersion());
        params.put("network", Utils.getNetworkType((Context) this));
        params.put("udid", udid);
        params.put("userid", BaseApplication.instance.userSession.getUserId());
        params.put("devver", devVer);

        // The same StatsUploadHandler serves as both handler arguments of ApiRequest and reports
        // back through a ReaderHandler wrapping this activity.
        StatsUploadHandler statsHandler = new StatsUploadHandler(
                devVer,
                terminalId,
                new ReaderHandler(this));
        ApiRequest req = new ApiRequest(
                1,
                params,
                "https://applog.example/applog/",
                statsHandler,
                statsHandler);

        requestQueue.add(req);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (destroyed) {
            return false;
        }

        // 38 ends the cancel started by 37: it closes the progress dialog and the screen. It is
        // checked before the cancelled test so that it still works after a cancel.
        if (msg.what == 38) {
            Utils.progressDialog.dismiss();
            finish();
        }

        if (cancelled) {
            return false;
        }
        switch (msg.what) {
            // 2 and 3 only log, and 4 shows the PIN panel with the IC password prompt.
            case 2:
                // 读卡器显示数据
                QfLog.logError("EventTypes.DISPLAY");

                break;

            case 3:
                QfLog.logError("EventTypes.EMV_COMPLETE");
                break;

            case 4:
                QfLog.logError("EventTypes.GET_PIN");
                pinLayout.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.input_ic_password));
                break;

            // Card data has arrived. Types 1, 14 and 6 start a version-check thread when a
            // terminal id is known; then the card data is stored in articleInfo and the next
            // screen opens for the trade type.
            case 21: {
                // 卡读取成功结果
                QfLog.logInfo(" 刷卡完成后继续下一步操作");

                if (tradeType == 1 || tradeType == 14 || tradeType == 6) {
                    QfLog.logInfo("上传刷卡器版本统计信息到服务器");

                    if (terminalId != null && !terminalId.equals("")) {
                        QfLog.logInfo("当期固件的terminalID 为：" + terminalId);
                        Runnable versionTask = new ReaderVersionCheckTask(this);
                        new Thread(versionTask).start();
                    }
                }

                // Card data goes into ArticleInfo fields named for other data: state holds the
                // card info, beginTime the PIN data, typeName the MAC string, minValue the client
                // serial, remark the amount and comment the trade time.
                ArticleInfo cash = new ArticleInfo();
                // cash becomes articleInfo itself, so the setters below change the shared object.
                // The minValue, key and comment are read first because types 11 and 12 put them
                // back as max value, short name and raw value.
                cash = BaseApplication.articleInfo;
                String clientSnMiddle = cash.getMinValue();
                String busicd = cash.getKey();
                String txDate = cash.getComment();
                cash.setState(cardInfo);
                cash.setBeginTime(cardPassword);
                cash.setTypeName(macString);
                cash.setMinValue(clientSn);
                cash.setRemark(amount);
                cash.setComment(txDateTime);
                switch (tradeType) {
                    // Types 1 and 14 write "000000" with the new serial and time; type 11 and 12
                    // reuse the values read before the overwrite.
                    case 1:
                        BaseApplication.refreshTradeList = true;
                        BaseApplication.refreshHomePage = true;
                        BaseApplication.refreshBalance = true;
                        cash.setMaxValue("000000");
                        cash.setShortName(clientSn);
                        cash.setRawValue(txDateTime);
                        break;

                    case 6:
                        BaseApplication.refreshTradeList = true;
                        BaseApplication.refreshHomePage = true;
                        BaseApplication.refreshBalance = true;
                        // Type 6 writes to selectedArticle, which onCreate made fresh, and leaves these
                        // fields of articleInfo as they are.
                        BaseApplication.selectedArticle
                                .setMaxValue("201000");
                        BaseApplication.selectedArticle.setShortName(clientSn);
                        BaseApplication.selectedArticle.setRawValue(txDateTime);
                        break;

                    case 10:
                        AppConfig.preAuthListChanged = true;
                        break;

                    case 11:
                        AppConfig.preAuthListChanged = true;
                        QfLog.logError("busicd:" + busicd);
                        cash.setMaxValue(busicd);
                        QfLog.logError("clisn:" + clientSnMiddle);
                        cash.setShortName(clientSnMiddle);
                        QfLog.logError("txdtm:" + txDate);
                        cash.setRawValue(txDate);
                        break;

                    case 12:
                        AppConfig.preAuthListChanged = true;
                        BaseApplication.refreshTradeList = true;
                        QfLog.logError("busicd:" + busicd);
                        cash.setMaxValue(busicd);
                        QfLog.logError("clisn:" + clientSnMiddle);
                        cash.setShortName(clientSnMiddle);
                        QfLog.logError("txdtm:" + txDate);
                        cash.setRawValue(txDate);
                        break;

                    case 14:
                        AppConfig.clientDetailChanged = true;
                        BaseApplication.refreshTradeList = true;
                        BaseApplication.refreshHomePage = true;
                        BaseApplication.refreshBalance = true;
                        cash.setMaxValue("000000");
                        cash.setShortName(clientSn);
                        cash.setRawValue(txDateTime);
                        break;

                    default:
                        break;
                }

                BaseApplication.articleInfo = cash;

                // 读卡完成后跳转到下一个界面
                switch (tradeType) {
                    // Types 1, 6, 10, 11, 12 and 14 go to PaintActivity. Types 8 and 9 pass the
                    // type to their process screens, 13 opens the recharge screen, and any other
                    // type stays on this screen.
                    case 1:
                    case 6:
                        goToPaint();
                        break;
                    case 8: {
                        Intent intent = new Intent(ReaderActivity.this,
                                TrsProcessActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", tradeType);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    }
                    case 9: {
                        Intent intent = new Intent(ReaderActivity.this,
                                CreditPayProcessActivity.class);
                        Bundle bd = new Bundle();
                        bd.putInt("type", tradeType);
                        // The bank extra this screen was started with is forwarded unchanged to
                        // the credit-pay screen.
                        bd.putString("bank", this.getIntent().getStringExtra("bank"));
                        intent.putExtras(bd);

                        startActivity(intent);
                        finish();
                        break;
                    }
                    case 10:
                    case 11:
                    case 12:
                        goToPaint();
                        break;
                    case 13: {
                        Intent intent = new Intent(ReaderActivity.this, RechargeProcessActivity.class);

                        Bundle msBundle = new Bundle();
                        intent.putExtras(msBundle);
                        startActivity(intent);
                        finish();
                        break;
                    }
                    case 14:
                        goToPaint();
                        break;
                    default:
                        break;
                }
                break;
            }
            // The reader reported that the user cancelled; type 7 uses the number-fetch wording
            // and all other types use the trade wording.
            case 22:
                if (tradeType == 7) {
                    Toaster.showShortToast(this,
                            getResources().getString(R.string.getnum_cancel));
                } else {
                    Toaster.showShortToast(this, getResources().getString(R.string.trade_cancel));
                }
                finish();
                break;

            case 23:
                statusText.setText(R.string.active_loading);
                break;
            // Activation failed or timed out. A respCode with a non-empty resperr shows resperr;
            // otherwise the text comes from the error table. A missing respCode shows the server
            // timeout text and leaves respCode empty. Only code 1117 opens dialog 1, and that
            // dialog also sets cancelled; every other case toasts and closes.
            case 24: {
                String respCode = "";
                String errMessage = "";
                if (response.get("respCode") != null) {
                    respCode = (String) response.get("respCode");
                    if (response.get("resperr") == null
                            || response.get("resperr").equals("")) {
                        errMessage = BaseApplication.instance.getErrorMessage(respCode);
                    } else {
                        errMessage = (String) response.get("resperr");
                    }
                } else {
                    errMessage = getResources().getString(R.string.server_timeout);
                }
                if (respCode.equalsIgnoreCase("1117")) {
                    showDialog(1);
                } else {
                    Toaster.showLongToast(this, errMessage);
                    finish();
                }
                break;
            }
            case 25:
                // Type 7 just closes. Other types count the failure in AppConfig.retryCount, which
                // is reset when a command is accepted, and open the connection failure screen.
                if (tradeType == 7) {
                    Toaster.showLongToast(this, getResources()
                            .getString(R.string.reader_error));
                    finish();
                } else {
                    AppConfig.retryCount++;

                    Intent toConnectNoIntent = new Intent(ReaderActivity.this,
                            ConnectQposFailedActivity.class);
                    startActivity(toConnectNoIntent);
                    finish();
                }
                break;
            // Activation succeeded: the prompt is set for the trade type, and reading restarts
            // with the new keys.
            case 26:
                if (tradeType == 8) {
                    statusText.setText(R.string.please_swipe_sender_card);
                } else if (tradeType == 9) {
                    statusText.setText(R.string.please_swipe_credit_card);
                } else if (tradeType == 7) {
                    if (getIntent().getStringExtra("text") != null) {
                        statusText.setText(getIntent().getStringExtra("text"));
                    } else {
                        statusText.setText(R.string.reader_guide);
                    }
                } else {
                    statusText.setText(R.string.reader_guide);
                }
                startReading();
                break;

            // Activation asked for a key update: state 5 shows the update text while
            // ReaderLooperTask runs on its own thread.
            case 27:
                showState(5);

                Runnable looperTask1 = new ReaderLooperTask(this);
                new Thread(looperTask1).start();

                break;

            // Same error handling as message 24, but for the key-update request filled by
            // requestKeysWithRetry.
            case 28: {
                String respCode1 = "";
                String errMessage1 = "";
                if (response.get("respCode") != null) {
                    respCode1 = (String) response.get("respCode");
                    if (response.get("resperr") == null
                            || response.get("resperr").equals("")) {
                        errMessage1 = BaseApplication.instance.getErrorMessage(respCode1);
                    } else {
                        errMessage1 = (String) response.get("resperr");
                    }
                } else {
                    errMessage1 = getResources().getString(R.string.server_timeout);
                }
                if (respCode1.equalsIgnoreCase("1117")) {
                    showDialog(1);
                } else {
                    Toaster.showLongToast(this, errMessage1);
                    finish();
                }
                break;
            }

            case 29: {
                // isBluetoothReader is 0 when the reader can be used: mode 2, or isReaderActive() in
                // modes 0 and 1, and in both cases not cancelled. These are the same checks as in
                // doCoreCommunicate. Only then does the key update start on a new thread.
                int isBluetoothReader = 0;
                if (BaseApplication.readerMode != 0 && BaseApplication.readerMode != 1) {
                    if (BaseApplication.readerMode == 2 && cancelled == false) {
                        isBluetoothReader = 0;
                    } else {
                        isBluetoothReader = 1;
                    }
                } else {
                    if (isReaderActive() && cancelled == false) {
                        isBluetoothReader = 0;
                    } else {
                        isBluetoothReader = 1;
                    }
                }
                if (isBluetoothReader == 0) {
                    AnalyticsHelper.onEvent(this, "UPDATE_KEY");
                    LogManager.getInstance().writeLog(buildLogMessage("UPDATE_KEY"));

                    statusText.setText(getString(R.string.update_key_tip));
                    // ReaderSecurityTask runs on its own thread because the key update blocks.
                    Runnable keyTask1 = new ReaderSecurityTask(this);
                    new Thread(keyTask1).start();
                }
                break;
            }

            // Key update failed: the failure is logged with the user id and the server minute,
            // then dialog 3 is shown, which sets cancelled.
            case 30: {
                HashMap<String, String> m = new HashMap<String, String>();
                m.put("userid", BaseApplication.instance.userSession.getUserId());
                m.put("datetime", Utils.getServerDateMinute());
                AnalyticsHelper.onEvent(this, "UPDATE_KEY_FAIL", m);
                LogManager.getInstance().writeLog(buildLogMessage("MSG_POS_UPDATE_KEYS_FAILED"));

                this.showDialog(3);
                break;
            }

            // The reader accepted the command. Bluetooth mode shows the card image, and every
            // other case shows the swipe animation, with the prompt chosen as in 26 except that
            // type 9 asks for a debit card.
            case 31:
                if (tradeType == 8) {
                    statusText.setText(R.string.please_swipe_sender_card);
                } else if (tradeType == 9) {
                    statusText.setText(R.string.please_swipe_debit_card);
                } else if (tradeType == 7) {
                    if (getIntent().getStringExtra("text") != null) {
                        statusText.setText(getIntent().getStringExtra("text"));
                    } else {
                        statusText.setText(R.string.reader_guide);
                    }
                } else {
                    statusText.setText(R.string.reader_guide);
                }

                if (isBluetoothMode()) {
                    showState(1);
                } else {
                    showState(4);
                }
                break;

            case 32:
                if (tradeType == 7) {
                    Toaster.showShortToast(this,
                            getResources().getString(R.string.getnum_cancel));
                } else {
                    Toaster.showShortToast(this, getResources().getString(R.string.trade_cancel));
                }
                finish();
                break;

            // Wait results 1 and 5 lead here: the timeout toast, then the screen closes.
            case 33:
                Toaster.showLongToast(this, getResources().getString(R.string.reader_timeout));
                finish();
                break;

            // Replays the swipe animation from the start. showState(3), IC start and onDestroy
            // drop queued 34 messages so it cannot restart there.
            case 34:
                imageAnimation.reset();
                animatedImage.startAnimation(imageAnimation);
                break;
            // Type 7 ends here: the card number, or "" when none came, goes back to the caller
            // with RESULT_OK.
            case 35: {
                Intent data_pin = new Intent();
                data_pin.putExtra("card_num", msg.obj != null ? msg.obj.toString() : "");
                setResult(RESULT_OK, data_pin);
                finish();
                break;
            }
            // Reloads the stored MAC address before reading, so mode 2 connects to the reader
            // saved in dataEngine.
            case 36:
                macAddress = BaseApplication.dataEngine.getMacAddress();
                startReading();
                break;
            // After cancelled is set, handleMessage ignores every message except 38, which closes
            // the progress dialog opened here.
            case 37:
                this.cancelled = true;
                Utils.showProgressNotCancelable(this,
                        getString(R.string.cancel_swipe_process_tip));
                break;
            case 39:
                hintText.setVisibility(View.VISIBLE);
                break;
            // Codes 100 to 105 end the IC flow: 102 goes on to goToPaint, and the others toast and
            // close the screen.
            case 100:
                Toaster.showLongToast(this, getString(R.string.ic_operate_exception));
                finish();
                break;
            case 102:
                goToPaint();
                break;
            case 103:
                Toaster.showShortToast(this, getResources().getString(R.string.trade_cancel));
                finish();
                break;
            case 104:
                Toaster.showLongToast(this, getString(R.string.ic_operate_timeout));
                finish();
                break;
            case 105:
                Toaster.showLongToast(this, getString(R.string.ic_operate_exception));
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        QfLog.logInfo("*************************************************************");
        QfLog.logInfo("*************************************************************");
        QfLog.logInfo("*************************************************************");
        QfLog.logInfo("*************************************************************");
        QfLog.logInfo("*************************************************************");

        // Set first so that messages still queued on handler during teardown are ignored by
        // handleMessage.
        destroyed = true;

        if (animatedImage != null) {
            animatedImage.clearAnimation();
            handler.removeMessages(34);
        }
        if (staticImage != null) {
            staticImage.clearAnimation();
        }

        // Only runs when a location client was created, which onCreate does only for a stale or
        // missing location fix.
        if (BaseApplication.locationClient != null) {
            BaseApplication.locationClient.a((LocationListener) this);
            BaseApplication.locationClient.b();
        }

        if (BaseApplication.instance.timer != null) {
            BaseApplication.instance.timer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press is consumed by returning true. The back key reaches super only while
        // backEnabled holds, so after reading starts the back key does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backEnabled) {

                super.onKeyDown(keyCode, event);
                return true;
            } else {

                return true;
            }
        }

        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
        cancelled = true;
        switch (id) {
            case 1:
                dialog = new AlertDialog.Builder(this)
                        .setMessage(BaseApplication.instance.getErrorMessage("1117"))
                        .setPositiveButton(R.string.gotit, new ReaderLoginClickListener(this))
                        .setCancelable(false).create();
                break;
            case 2: {
                String message = tradeType == 7 ? getString(R.string.getnum_reader_pause) : getString(R.string.reader_pause);
                dialog = new AlertDialog.Builder(this).setMessage(message)
                        .setPositiveButton(R.string.gotit, new ReaderExitClickListener(this))
                        .setCancelable(false).create();
                break;
            }
            case 3:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.tip)
                        .setMessage(getString(R.string.active_pos_update_key_failed))
                        .setPositiveButton(R.string.ok, new ReaderExitDialogListener(this))
                        .setCancelable(false).create();
                break;
            case 6:
                cancelled = false;
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.tip)
                        .setMessage(getString(R.string.dialogmessage_setting_qpos_mode))
                        .setPositiveButton(R.string.dialogbutton_setting_rightnow, new ReaderChooseDeviceClickListener(this))
                        .setNegativeButton(R.string.dialogbutton_setting_later, new ReaderFinishClickListener(this))
                        .setCancelable(false).create();
                break;
            case 8:
                cancelled = false;
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.tip)
                        .setMessage(R.string.cancel_swipe_tip)
                        .setPositiveButton(R.string.cancel_swipe, new ReaderDialogConfirmListener(this))
                        .setNegativeButton(R.string.go_on_operate, new ReaderCancelClickListener(this))
                        .setCancelable(false).create();
                break;
            default:
                break;
        }
        return dialog;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // receiverRegistered prevents unregistering a receiver that was never registered, for
        // example in mode 2 or after reading has started.
        if (statusReceiver != null && receiverRegistered) {
            unregisterReceiver(statusReceiver);
            receiverRegistered = false;
        }

        if (BaseApplication.readerMode == 1 || BaseApplication.readerMode == 0
                || BaseApplication.readerMode == 2) {
            this.wasPaused = true;
        }

        // Set on every pause, so the next onResume can tell a return from a first start.
        wasPaused = true;
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A user session with the reader disabled only shows the connect state; no receiver is
        // registered and no thread is started.
        if (BaseApplication.instance.userSession.isReaderDisabled())
            showState(2);
        else {
            if (BaseApplication.readerMode == 1 || BaseApplication.readerMode == 0) {
                // Before reading starts the screen waits for the jack: the headset receiver starts
                // reading when a plug-in arrives.
                if (backEnabled) {
                    showState(2);

                    if (statusReceiver == null) {
                        statusReceiver = new ReaderActivity$ReaderStatusReceiver(this);
                    }

                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_HEADSET_PLUG);
                    registerReceiver(statusReceiver, filter);
                    receiverRegistered = true;
                }
                // Returning to a read that started but has no card and was not cancelled shows
                // dialog 2, whose button goes to ReaderExitClickListener.
                if (wasPaused && !backEnabled && !cardRead && !cancelled) {
                    this.showDialog(2);
                }
            }

            if (BaseApplication.readerMode == 2) {
                if (backEnabled) {
                    showState(3);
                    statusText.setText("");

                    // The default adapter is fetched once and cached; a device without Bluetooth
                    // gets a toast and the screen closes.
                    if (bluetoothAdapter == null) {
                        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    }
                    if (bluetoothAdapter == null) {
                        Toaster.showShortToast(this, getString(R.string.not_support_bluetooth));
                        finish();
                        return;
                    }

                    if (backEnabled) {
                        // The enable thread is started once, because backEnabled becomes false
                        // right after, and later resumes skip this branch.
                        new ReaderEnableThread(this).start();

                        backEnabled = false;
                    }
                }
                // Same return check as modes 0 and 1: a read in progress without a card, and not
                // cancelled, shows dialog 2.
                if (wasPaused && !backEnabled && !cardRead && !cancelled) {
                    showDialog(2);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.page_cardreader);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        BaseApplication.tradeStartTime = System.currentTimeMillis();

        // Created before anything that can post to it, so worker code and the receiver always find
        // a handler on the main looper.
        handler = new Handler(this);

        if (BaseApplication.articleInfo != null) {
            tradeType = BaseApplication.articleInfo.getPriority();
        }
        // The reader mode is read fresh on each create, so all later mode checks use the mode
        // stored in dataEngine.
        BaseApplication.readerMode = BaseApplication.dataEngine.getReaderMode();

        statusText = (TextView) findViewById(R.id.current_info);

        cardLayout = (LinearLayout) findViewById(R.id.layout_cardimage);
        insertLayout = (LinearLayout) findViewById(R.id.layout_insert_card);

        waitingLayout = (RelativeLayout) findViewById(R.id.layout_sendinfo);
        errorLayout = (RelativeLayout) findViewById(R.id.layout_recevieorder);

        animatedImage = (ImageView) findViewById(R.id.image_swipecard);
        staticImage = (ImageView) findViewById(R.id.image_insertcard);

        pinLayout = (FrameLayout) findViewById(R.id.page_pin);
        hintText = (TextView) findViewById(R.id.text_hint);

        if (BaseApplication.readerMode == 0 || BaseApplication.readerMode == 1) {
            findViewById(R.id.textview_cardreader_headphone).setVisibility(
                    View.VISIBLE);
        }

        defaultTitleLayout = (LinearLayout) findViewById(R.id.default_title_layout);
        iconTitleLayout = (LinearLayout) findViewById(R.id.icon_title_layout);

        // The needIconTitle extra picks the title bar with the close button; otherwise the default
        // title with a back button is shown.
        if (getIntent().getBooleanExtra("needIconTitle", false)) {
            iconTitleLayout.setVisibility(View.VISIBLE);
            defaultTitleLayout.setVisibility(View.GONE);
            View closeBtn = findViewById(R.id.msr_close_btn);
            closeBtn.setOnClickListener(new ReaderBackClickListener(this));
        } else {
            iconTitleLayout.setVisibility(View.GONE);
            defaultTitleLayout.setVisibility(View.VISIBLE);

            findViewById(R.id.title_back).setOnClickListener(
                    new ReaderBackButtonListener(this));
        }

        boolean hasGps = false;
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                hasGps = false;
            } else {
                List<String> providers = locationManager.getAllProviders();
                if (providers == null) {
                    hasGps = false;
                } else {
                    hasGps = providers.contains(LocationManager.GPS_PROVIDER);
                }
            }

            if (hasGps) {
                QfLog.logError("getLocation");

                // The current time is moved to the same server-offset clock as lastLocationTime.
                // Example: a timeOffset of 30 subtracts 30000 ms. Location is requested only when
                // there has been no fix yet or the last one is older than 120000 ms, and only
                // while a network is available.
                long currentSystemTime = System.currentTimeMillis()
                        - BaseApplication.instance.timeOffset * 1000L;

                if ((BaseApplication.lastLocationTime == 0L
                        || (currentSystemTime - BaseApplication.lastLocationTime) > 120000L)
                        && Utils.isNetworkAvailable((Context) this)) {
                    BaseApplication.locationClient = com.amap.mapapi.a.a_2
                            .a((Activity) this);
                    Criteria criteria = new Criteria();
                    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                    // 设置不需要获取海拔方向数据
                    criteria.setAltitudeRequired(false);
                    criteria.setBearingRequired(false);
                    criteria.setCostAllowed(false);

                    String mLocationProvider = BaseApplication.locationClient
                            .a(criteria);
                    BaseApplication.locationClient.a(mLocationProvider, 2000L, 10.0F,
                            this);
                }
            }
        } catch (Exception e) {

        }

        // Remark must hold an integer string, and a non-numeric value throws here. Example:
        // "001500" parses to 1500, and amount becomes "1500", so leading zeros are dropped.
        if (tradeType != 7 && BaseApplication.articleInfo != null) {
            amountValue = Integer.parseInt(BaseApplication.articleInfo.getRemark());
            amount = Integer.toString(amountValue);
        }
        QfLog.logDebug("当前tradeType为==>" + tradeType);
        // Sets the global flag for the trade family: card trades (1, 6, 14), transfers (8, 9), the
        // 10 to 12 group that sets offlineTimeout, and recharge (13).
        switch (tradeType) {
            case 1:
                BaseApplication.cardTradeFlag = 1;
                break;
            case 6:
                // Type 6 starts with a new selectedArticle for case 21 to fill, and then shares the card
                // flag with type 14.
                BaseApplication.selectedArticle = null;
                BaseApplication.selectedArticle = new ArticleInfo();
                // falls through
            case 14:
                BaseApplication.cardTradeFlag = 1;
                break;
            case 8:
            case 9:
                BaseApplication.transferTradeFlag = 1;
                break;
            case 10:
            case 11:
            case 12:
                AppConfig.offlineTimeout = 1;
                break;
            case 13:
                AppConfig.batchNo = 1;
                break;

            default:
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stores the fix as "latitude,longitude" under the location key and records its time on
        // the same offset clock that onCreate checks, then calls the client's two methods as
        // onDestroy does.
        if (location != null) {
            Double geoLat = location.getLatitude();
            Double geoLng = location.getLongitude();

            String location_string = Double.toString(geoLat) + ","
                    + Double.toString(geoLng);
            QfLog.logError("Get Location:" + location_string);

            QfLog.logDebug(Integer.toString(location_string.length()));

            if (location_string != null) {
                BaseApplication.lastLocationTime = System.currentTimeMillis()
                        - BaseApplication.instance.timeOffset * 1000L;
                QfLog.logError("location success");
                QfLog.logError("startLocationTime:"
                        + BaseApplication.lastLocationTime);
                BaseApplication.dataEngine.putString("location", location_string);
                BaseApplication.locationClient
                        .a((LocationListener) this);
                BaseApplication.locationClient.b();
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

}

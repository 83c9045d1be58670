/*
 * Drives the card reader search and trade screen. onResume picks a view state and starts reader
 * detection: a headset-plug receiver for reader types 0 and 1, or a watch thread over the
 * Bluetooth adapter for type 2. The static helpers take the activity as an argument. doTrade and
 * the request helpers block on device or network calls, and each reports its outcome by posting a
 * numbered message to handler. Shared fields carry state between worker threads, the receiver and
 * the dialogs: responseMap, the card and terminal strings, and the backAllowed, dialogOpen and
 * tradeSucceeded flags.
 */
package net.cyrabex.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gardazo.voicemodem.Packet;
import gardazo.voicemodem.util;

import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.payserver.ActivateTerminalRequest;
import net.cyrabex.android.apis.payserver.Transaction;
import net.cyrabex.android.apis.payserver.UpdateKeysRequest;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.BaseReaderActivity;
import net.cyrabex.android.base.PaymentManager;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

public class SearchActivity extends BaseReaderActivity {

  /**
   * Peer address given to the Bluetooth reader in doTrade and to PaymentManager. Nothing in this
   * class assigns it.
   */
  String macAddress;
  TextView statusText;
  TextView tipText;
  ImageView signalImage;
  /**
   * Read from the intent's type extra in onCreate; value 5 selects the submit-detail title.
   */
  int type;
  String title;

  /**
   * View-state codes for setViewState: 1 waiting layout, 2 headphone prompt, 3 search spinner, 4
   * signal animation, 5 error layout.
   */
  private final int modeOne = 1;
  private final int modeTwo = 2;
  private final int modeThree = 3;
  private final int modeFour = 4;
  private final int modeFive = 5;

  Animation searchAnimation;
  BluetoothAdapter bluetoothAdapter;

  /**
   * Caps the attempts in queryTerminalWithRetry. retryCount is only incremented there and never
   * reset, so it counts across calls.
   */
  int maxRetries = 5;
  int retryCount = 0;
  boolean tradeSucceeded;
  // 保存dialog是否创建（true表示dialog已经show当前页面链接未点击）
  boolean dialogOpen;

  // 线程Handler
  @SuppressLint("HandlerLeak")
  Handler handler = new SearchHandler(SearchActivity.this);

  // 页面初始化显示
  private LinearLayout waitLayout;
  private LinearLayout promptLayout;
  private RelativeLayout connectLayout;
  private RelativeLayout errorLayout;

  private ImageView spinnerImage;

  /**
   * Trade results filled in by doTrade from the card reader, then copied into the shared article
   * record by saveCardInfo.
   */
  String cardInfo = "";
  String cardPassword = "";
  String psamId = "";
  String terminalId = "";
  String terminalData = "";
  String tradeMac = "";
  String serialNo = "";
  String timeStamp = "";

  /**
   * Latest server reply, written by whichever request ran last. showErrorResult and
   * handlePayResponse read its keys, so it must be set before they run.
   */
  HashMap<String, Object> responseMap;
  // 返回键控制 true 表示可以按返回 false 表示不可以按返回
  boolean backAllowed = true;

  // 页面暂停时的标定符
  private boolean pausedWithDevice = false;

  // 页面销毁
  boolean destroyed = false;
  // 保存receiver运行状态
  private boolean receiverRegistered = false;

  // deliver the viewState according to the devices
  final void setViewState(int state) {
    // Every layout and the tip are hidden first, so at most one group shows after the switch. An
    // unknown state leaves everything hidden.
    waitLayout.setVisibility(View.GONE);
    promptLayout.setVisibility(View.GONE);
    connectLayout.setVisibility(View.GONE);
    errorLayout.setVisibility(View.GONE);
    tipText.setVisibility(View.GONE);
    switch (state) {
      case modeOne:
        // Initializing the card reader
        waitLayout.setVisibility(View.VISIBLE);
        statusText.setText(R.string.connect_status_ini);
        break;

      case modeTwo:
        // Search Headphone
        statusText.setText(R.string.connect_status_search_headphone);
        promptLayout.setVisibility(View.VISIBLE);
        break;

      case modeThree:
        // Searching the Card Reader
        if (null != searchAnimation) {
          signalImage.clearAnimation();
        }
        // Any pending message 16 is dropped before the spinner starts, as onDestroy and the
        // chip-card branch of doTrade also do.
        handler.removeMessages(16);
        connectLayout.setVisibility(View.VISIBLE);
        signalImage.setVisibility(View.INVISIBLE);
        spinnerImage.setVisibility(View.VISIBLE);
        Animation spinnerAnimation = AnimationUtils.loadAnimation(SearchActivity.this,
            R.anim.anim_rotate);
        spinnerImage.setAnimation(spinnerAnimation);
        statusText.setText(R.string.tips_card_reader_searching);
        break;

      case modeFour:
        // Search Card reader finished
        connectLayout.setVisibility(View.VISIBLE);
        signalImage.setVisibility(View.VISIBLE);
        if (null != spinnerImage) {
          spinnerImage.clearAnimation();
          spinnerImage.setVisibility(View.INVISIBLE);
        }
        // Loaded anew on each call and kept in searchAnimation, which mode 3 checks before
        // clearing the signal image.
        searchAnimation = AnimationUtils.loadAnimation(SearchActivity.this, R.anim.anim_search);
        searchAnimation.setAnimationListener(new SearchAnimationListener(SearchActivity.this));
        signalImage.setAnimation(searchAnimation);
        break;
      case modeFive:
        // Search failed
        errorLayout.setVisibility(View.VISIBLE);
        statusText.setText(getString(R.string.login_error_next));
        break;
      default:
        break;
    }
  }

  // 启动查询线程
  static void startQueryThread(SearchActivity activity) {
    new Thread(new SearchTerminalIdRunnable(activity)).start();
  }

  // 查询终端信息，超时则重试
  static void queryTerminalWithRetry(SearchActivity activity, Message message) {
    // The do-while always makes at least one request, even if retryCount already reached
    // maxRetries. Only a timeout loops; any other reply sends what 9 on error or 10 otherwise.
    // Example with retryCount 0 and maxRetries 5: attempts raise it to 1 through 5, the check 6 <=
    // 5 stops after the fifth timeout, and what 9 is sent.
    do {
      activity.retryCount++;
      activity.responseMap =
          new UpdateKeysRequest(activity, activity.terminalId, activity.psamId).execute();
      // The map must hold Boolean timeout and error entries; a missing one throws
      // NullPointerException when unboxed.
      if (!(Boolean) activity.responseMap.get("timeout")) {
        if ((Boolean) activity.responseMap.get("error")) {
          message.what = 9;
          activity.handler.sendMessage(message);
        } else {
          message.what = 10;
          activity.handler.sendMessage(message);
        }
        return;
      }
    } while (activity.retryCount + 1 <= activity.maxRetries);
    message.what = 9;
    activity.handler.sendMessage(message);
  }

  /**
   * Returns true, the flag's new value, so a caller can use the call inside an expression.
   */
  static boolean markDialogOpen(SearchActivity activity) {
    activity.dialogOpen = true;
    return true;
  }

  // 保存刷卡结果
  static void saveCardInfo(SearchActivity activity) {
    new ArticleInfo();
    ArticleInfo info = BaseApplication.articleInfo;
    // The setter names do not match the data. Card info goes into state, password into begin time,
    // MAC into type name, serial into min value and timestamp into comment, so readers must use
    // the matching getters.
    info.setState(activity.cardInfo);
    info.setBeginTime(activity.cardPassword);
    info.setTypeName(activity.tradeMac);
    info.setMinValue(activity.serialNo);
    info.setComment(activity.timeStamp);
    BaseApplication.articleInfo = info;
  }

  /**
   * Finishes this screen after starting the balance screen, so back does not return here.
   */
  static void openBalance(SearchActivity activity) {
    activity.startActivity(new Intent(activity, BalanceActivity.class));
    activity.finish();
  }

  // 显示错误信息，1117 时弹出对话框
  static void showErrorResult(SearchActivity activity) {
    String respCode;
    String errorMessage;
    // A reply with no respCode is treated as a timeout, giving an empty code and the
    // server-timeout text. Otherwise a non-empty resperr wins, else the application's message for
    // the code.
    if (activity.responseMap.get("respCode") != null) {
      respCode = (String) activity.responseMap.get("respCode");
      errorMessage = activity.responseMap.get("resperr") != null
          && !activity.responseMap.get("resperr").equals("")
          ? (String) activity.responseMap.get("resperr")
          : BaseApplication.instance.getErrorMessage(respCode);
    } else {
      respCode = "";
      errorMessage = activity.getResources().getString(R.string.server_timeout);
    }
    // Example: respCode 1117 shows dialog 2, whose text comes from the same lookup, and keeps the
    // screen open. Any other code, including the empty one, shows a toast and finishes.
    if (!respCode.equalsIgnoreCase("1117")) {
      Toaster.showShortToast(activity, errorMessage);
      activity.finish();
    } else {
      activity.showDialog(2);
    }
  }

  /**
   * Shows the error layout on the caller's thread, then runs SearchMessageRunnable on a new
   * thread.
   */
  static void showSearchFailed(SearchActivity activity) {
    activity.setViewState(5);
    new Thread(new SearchMessageRunnable(activity)).start();
  }

  static void startProcessing(SearchActivity activity) {
    // Touches a view, so this must be called on the UI thread; the key update itself runs in
    // SearchSecurityRunnable off that thread.
    activity.statusText.setText(activity.getString(R.string.update_key_tip));
    new Thread(new SearchSecurityRunnable(activity)).start();
  }

  // 告知界面正在寻找刷卡器并启动初始化线程
  static void startReaderSearch(SearchActivity activity) {
    // Switches to the spinner before SearchReaderInitRunnable starts, so the search shows while
    // the reader initializes.
    activity.setViewState(3);
    new Thread(new SearchReaderInitRunnable(activity)).start();
  }

  // 刷卡器交易流程
  static void doTrade(SearchActivity activity) {
    // Runs on a worker thread, blocking in doTradeEx and waitUser; every outcome is posted to
    // handler as a message number.
    activity.timeStamp = Utils.getServerDateTime();
    activity.serialNo = Utils.buildClientSn(Utils.nextSerial());
    // Concatenates app version, user id, account, currency code, the new serial and the compacted
    // server time, with no separators.
    String tradeData = BaseApplication.dataEngine.getAppVersion()
        + BaseApplication.dataEngine.getUserId() + BaseApplication.dataEngine.getUserAccount()
        + Transaction.currencyCode + activity.serialNo + Utils.compactDateTime(activity.timeStamp);
    int readerState;
    // readerState 0 lets the trade run. Type 2 needs no open dialog and gets the peer address;
    // types 0 and 1 also need an active reader and get the volume raised. Every other case,
    // including other type values, gives 1, which becomes tradeResult -1 and message 14.
    if (BaseApplication.readerType != 0 && BaseApplication.readerType != 1) {
      if (BaseApplication.readerType == 2 && !activity.dialogOpen) {
        QfLog.logInfo("macAddress:" + activity.macAddress);
        activity.cardReader.set_peer_address(activity.macAddress);
        readerState = 0;
      } else {
        readerState = 1;
      }
    } else if (activity.isReaderActive() && !activity.dialogOpen) {
      util.turnUpVolume(activity);
      readerState = 0;
    } else {
      readerState = 1;
    }
    int tradeResult;
    if (readerState == 0) {
      Packet.setDesKey(AppConfig.zeroKey);
      if (BaseApplication.readerType == 2) {
        // The mode argument differs only by reader type: 10 for type 2, 1 otherwise. The serial is
        // passed encoded.
        tradeResult = activity.cardReader.doTradeEx("", 10, Utils.encodeClientSn(activity.serialNo),
            tradeData, BaseApplication.timeoutSeconds);
      } else {
        tradeResult = activity.cardReader.doTradeEx("", 1, Utils.encodeClientSn(activity.serialNo),
            tradeData, BaseApplication.timeoutSeconds);
      }
    } else {
      tradeResult = -1;
    }
    if (tradeResult == 0) {
      // On success the terminal IDs are read before waiting, so they are set even if the user step
      // fails. Message 13 is posted before waitUser blocks for up to the timeout.
      AppConfig.retryCount = 0;
      activity.terminalId = activity.cardReader.getTerminalIDTid();
      activity.psamId = activity.cardReader.getTerminalIDPid();
      activity.terminalData = activity.cardReader.getTerminalIDData();
      activity.handler.sendEmptyMessage(13);
      // waitUser codes map to messages. 0 stores the card results, sets tradeSucceeded and posts
      // 1. 1 and 5 post 15, 3 posts 4, 4 posts nothing, and unlisted codes post 7.
      switch (activity.cardReader.waitUser(3, BaseApplication.timeoutSeconds)) {
        case 0:
          activity.cardInfo = activity.cardReader.getTradeResultCardInfo();
          activity.cardPassword = activity.cardReader.getTradeResultCardPwd();
          activity.terminalId = activity.cardReader.getTradeResultTerminalID();
          activity.psamId = activity.cardReader.getTradeResultPsamID();
          activity.tradeMac = activity.cardReader.getTradeResultMacString();
          activity.tradeSucceeded = true;
          activity.handler.sendEmptyMessage(1);
          break;
        case 1:
          activity.handler.sendEmptyMessage(15);
          break;
        case 2:
          // 终端注册
          activity.handler.sendEmptyMessage(5);
          activity.responseMap = new ActivateTerminalRequest(activity,
              BaseApplication.instance.userSession.getUserName(),
              BaseApplication.instance.userSession.getPassword(), activity.psamId,
              activity.terminalId, activity.terminalData).execute();
          if (!(Boolean) activity.responseMap.get("timeout")) {
            if ((Boolean) activity.responseMap.get("error")) {
              activity.handler.sendEmptyMessage(6);
              break;
            }
            if (((String) activity.responseMap.get("need_update")).equals("1")) {
              activity.handler.sendEmptyMessage(8);
              break;
            }
            String ticket = (String) activity.responseMap.get("tck");
            BaseApplication.processTck(activity.terminalId, ticket);
            BaseApplication.dataEngine.putString("pid", activity.psamId);
            BaseApplication.dataEngine.putString("tid", activity.terminalId);
            BaseApplication.dataEngine.putString("tck", ticket);
            activity.handler.sendEmptyMessage(12);
            break;
          }
          activity.handler.sendEmptyMessage(6);
          break;
        case 3:
          activity.handler.sendEmptyMessage(4);
          break;
        case 4:
          break;
        case 5:
          activity.handler.sendEmptyMessage(15);
          break;
        case 12:
          QfLog.logInfo("\u5f00\u59cb\u82af\u7247\u5361\u76f8\u5173\u64cd\u4f5c");
          // The chip-card path only acts for reader type 2. It drops message 16, posts 20 and
          // hands over to PaymentManager with this handler and context. Other types post nothing.
          if (BaseApplication.readerType == 2) {
            activity.handler.removeMessages(16);
            activity.handler.sendEmptyMessage(20);
            AppConfig.posManager = PaymentManager.getInstance();
            AppConfig.posManager.setHandler(activity.handler);
            AppConfig.posManager.setContext(activity);
            HashMap<String, String> params = new HashMap<>();
            params.put("macAddress", activity.macAddress);
            params.put("amountString", "");
            PaymentManager.startPayment(params);
          }
          break;
        default:
          activity.handler.sendEmptyMessage(7);
          break;
      }
    } else if (tradeResult == -1) {
      activity.handler.sendMessage(Message.obtain(activity.handler, 14));
    } else {
      activity.handler.sendEmptyMessage(7);
    }
  }

  // 处理交易接口返回结果
  static void handlePayResponse(SearchActivity activity) {
    Message message = Message.obtain();
    // A timeout and an error both post 3; success posts 2. After that, PaymentManager is released
    // when the article record reports isDone.
    if (!(Boolean) activity.responseMap.get("timeout")) {
      if ((Boolean) activity.responseMap.get("error")) {
        message.what = 3;
        activity.handler.sendMessage(message);
      } else {
        message.what = 2;
        activity.handler.sendMessage(message);
      }
    } else {
      message.what = 3;
      activity.handler.sendMessage(message);
    }
    QfLog.logInfo("isIC:" + BaseApplication.articleInfo.isDone());
    if (BaseApplication.articleInfo.isDone()) {
      PaymentManager.release();
    }
  }

  static boolean markTradeSucceeded(SearchActivity activity) {
    activity.tradeSucceeded = true;
    return true;
  }

  static boolean disableBack(SearchActivity activity) {
    activity.backAllowed = false;
    return false;
  }

  /**
   * Guards startSearch, so SearchPayServerRunnable starts at most once per activity instance.
   */
  private boolean started;

  // 启动搜索线程，只执行一次
  public final void startSearch() {

    if (!started) {
      started = true;
      new Thread(new SearchPayServerRunnable(this)).start();
    }
  }

  /**
   * Created lazily in onResume and reused. It is registered on each resume and unregistered on
   * pause.
   */
  private SearchActivity$ReaderStatusReceiver readerReceiver;

  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle bundle) {

    super.onCreate(bundle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_search_layout);
    getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // The launching intent must carry extras; otherwise getExtras() returns null and this line
    // throws.
    type = getIntent().getExtras().getInt("type");
    statusText = (TextView) findViewById(R.id.status_text);
    waitLayout = (LinearLayout) findViewById(R.id.layout_wait);
    promptLayout = (LinearLayout) findViewById(R.id.layout_prompt);
    connectLayout = (RelativeLayout) findViewById(R.id.layout_connect_reader);
    errorLayout = (RelativeLayout) findViewById(R.id.layout_error);
    signalImage = (ImageView) findViewById(R.id.image_signal);
    spinnerImage = (ImageView) findViewById(R.id.image_spinner);
    tipText = (TextView) findViewById(R.id.text_tip);
    BaseApplication.readerType = BaseApplication.dataEngine.getReaderType();
    if (BaseApplication.readerType == 0
        || BaseApplication.readerType == 1) {
      findViewById(R.id.more_help).setVisibility(View.VISIBLE);
    }

    // 顶部
    findViewById(R.id.back_btn).setOnClickListener(new SearchBackButtonListener(this));

    // A fresh article record with priority 5 replaces any earlier one before the new trade.
    BaseApplication.articleInfo = null;
    BaseApplication.articleInfo = new ArticleInfo();
    BaseApplication.articleInfo.setPriority(5);

    switch (type) {
      case 5:
        title = getString(R.string.submit_detail);
        break;
      default:
        break;
    }
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;
    // Android calls onCreateDialog only the first time each id is shown and reuses that dialog
    // later, so dialogOpen is set only on first creation. Id 5 resets it to false, and unknown ids
    // return null.
    dialogOpen = true;
    switch (id) {
      case 1:
        // Every dialog here is non-cancelable, so only its buttons close it.
        dialog =
            new AlertDialog.Builder(this).setMessage(R.string.connect_status_next_null)
                .setPositiveButton(R.string.exit, new SearchExitListener(this)).setCancelable(false)
                .create();
        break;
      case 2:
        dialog =
            new AlertDialog.Builder(this).setMessage(BaseApplication.instance.getErrorMessage("1117"))
                .setPositiveButton(R.string.exit, new SearchLoginClickListener(this))
                .setCancelable(false).create();
        break;
      case 3:
        dialog =
            new AlertDialog.Builder(this).setMessage(R.string.populate_headset_error_next)
                .setPositiveButton(R.string.exit, new SearchDismissListener(this))
                .setCancelable(false).create();
        break;
      case 4:
        dialog =
            new AlertDialog.Builder(this).setTitle(R.string.title_exit)
                .setMessage(getString(R.string.login_status_jump))
                .setPositiveButton(R.string.exit_ok, new SearchBackListener(this))
                .setCancelable(false).create();
        break;
      case 5:
        dialogOpen = false;
        dialog =
            new AlertDialog.Builder(this).setTitle(R.string.title_exit)
                .setMessage(R.string.hint_connect_reader_fail)
                .setPositiveButton(R.string.retry, new SearchRetryClickListener(this))
                .setNegativeButton(R.string.go_on_operate, new SearchNoopClickListener(this))
                .setCancelable(false).create();
        break;

      default:
        break;
    }
    return dialog;

  }

  @Override
  protected void onDestroy() {

    super.onDestroy();
    destroyed = true;

    if (null != signalImage) {
      signalImage.clearAnimation();
      handler.removeMessages(16);
    }

    if (null != spinnerImage) {
      spinnerImage.clearAnimation();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is always consumed by returning true. It reaches the default handling only while
    // backAllowed is true.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (backAllowed) {
        super.onKeyDown(keyCode, event);
      }
    }

    return true;
  }

  @Override
  public void onPause() {
    super.onPause();
    // receiverRegistered prevents a second unregister, which would throw IllegalArgumentException.
    if (null != readerReceiver && receiverRegistered) {
      unregisterReceiver(readerReceiver);
      receiverRegistered = false;
    }
    // Records a pause for a reader type, which onResume checks before offering dialog 3.
    if (BaseApplication.readerType == 1
        || BaseApplication.readerType == 0
        || BaseApplication.readerType == 2) {
      pausedWithDevice = true;
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // With the reader disabled, only the headphone prompt is shown; no receiver or thread starts.
    if (BaseApplication.instance.userSession.isReaderDisabled()) {
      setViewState(modeTwo);
    } else {
      if (BaseApplication.readerType == 1
          || BaseApplication.readerType == 0) {
        // backAllowed still true means the flow has not started. The prompt is shown and the
        // receiver is registered on every resume, because onPause removes it.
        if (backAllowed) {
          setViewState(SearchActivity.this.modeTwo);

          // 通过广播接收耳机插入与拔出的事件
          if (null == readerReceiver) {
            readerReceiver = new SearchActivity$ReaderStatusReceiver(this);
          }
          IntentFilter headphoneFilter = new IntentFilter();
          headphoneFilter.addAction(Intent.ACTION_HEADSET_PLUG);
          registerReceiver(readerReceiver, headphoneFilter);
          receiverRegistered = true;
        }

        // 通过pause判断是不是需要重连蓝牙耳机
        if (pausedWithDevice && !backAllowed && !tradeSucceeded && !dialogOpen) {
          showDialog(3);
        }
      }
      if (BaseApplication.readerType == 2) {

        if (backAllowed) {
          setViewState(SearchActivity.this.modeThree);
          statusText.setText("");
          if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
          }
          // A device without a Bluetooth adapter ends the screen here.
          if (bluetoothAdapter == null) {
            Toaster.showShortToast(SearchActivity.this, getString(R.string.device_not_supported));
            finish();
            return;
          }
          if (backAllowed) {
            // backAllowed is set false right after starting SearchWatchThread, so later resumes
            // skip this block and the thread starts once.
            new SearchWatchThread(this).start();
            backAllowed = false;
          }
        }

        // 通过pause判断是不是需要重连蓝牙耳机
        if (pausedWithDevice && !backAllowed && !tradeSucceeded && !dialogOpen) {
          showDialog(3);
        }
      }
    }
  }
}

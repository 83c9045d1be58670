/*
 * Holds process-wide state for the card-payment app. The platform constructs it and it publishes
 * itself through the static instance field. It holds many static flags, amounts and configuration
 * values, plus a list of open activities that the finish* methods close by exact class name.
 * onCreate builds dataEngine, prefs and requestManager, which the static helpers depend on, so
 * those helpers must run after it. resetState clears static trade and home-screen state, while
 * resetSession clears per-login data and server URLs. Login, network init, APK download and splash
 * download each run as a Runnable task on a new thread that receives this application.
 */
package net.cyrabex.android.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.frontia.FrontiaApplication;

import gardazo.voicemodem.DES;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cyrabex.android.activity.AcquiringActivity;
import net.cyrabex.android.activity.AppMainActivity;
import net.cyrabex.android.activity.ConfirmSignActivity;
import net.cyrabex.android.activity.FailedResultActivity;
import net.cyrabex.android.activity.PaintActivity;
import net.cyrabex.android.activity.QfMainActivity;
import net.cyrabex.android.activity.SuccessResultActivity;
import net.cyrabex.android.activity.TradeListActivityV2;
import net.cyrabex.android.activity.TradeProcessActivity;
import net.cyrabex.android.activity.UnkonwResultActivity;
import net.cyrabex.android.apis.json.OkResultHandler;
import net.cyrabex.android.beans.AccountInfo;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.beans.OptionItem;
import net.cyrabex.android.beans.PayResult;
import net.cyrabex.android.beans.BannerHead;
import net.cyrabex.android.beans.ContactInfo;
import net.cyrabex.android.beans.GridInfo;
import net.cyrabex.android.beans.MerchantConfig;
import net.cyrabex.android.beans.PaymentMethod;
import net.cyrabex.android.beans.SelectedMerchantBean;
import net.cyrabex.android.beans.SelectionItem;
import net.cyrabex.android.beans.UserSession;
import net.cyrabex.android.db.NotifyDao;
import net.cyrabex.android.engine.DataEngine;
import net.cyrabex.android.engine.core.ApiRequest;
import net.cyrabex.android.engine.core.RequestManager;
import net.cyrabex.android.function.account.activity.AccountActivityV2;
import net.cyrabex.android.function.clientmanager.ClientInputAmountActivity;
import net.cyrabex.android.push.PushService;
import net.cyrabex.android.push.UnreadCountListener;
import net.cyrabex.android.function.clientmanager.ClientRechargeActivity;
import net.cyrabex.android.function.clientmanager.ClientRechargeCardConfirmActivity;
import net.cyrabex.android.function.clientmanager.ClientRechargeCardTradeProcessActivity;
import net.cyrabex.android.function.clientmanager.ClientRechargeCardTradeResultActivity;
import net.cyrabex.android.function.clientmanager.ClientRechargeProcessActivity;
import net.cyrabex.android.function.clientmanager.ClientRechargeResultActivity;
import net.cyrabex.android.function.preauthorization.FailedPreAuthorizationCompleteActivity;
import net.cyrabex.android.function.preauthorization.PreAuthorizationCompleteProcessActivity;
import net.cyrabex.android.function.preauthorization.PreAuthorizationListActivity;
import net.cyrabex.android.function.preauthorization.SuccessPreAuthorizationCompleteActivity;
import net.cyrabex.android.function.preauthorization.UnknowPreAuthorizationCompleteActivity;
import net.cyrabex.android.util.LogCallback;
import net.cyrabex.android.util.LogManager;
import net.cyrabex.android.util.ProgressListener;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.ResultCallback;
import net.cyrabex.android.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import net.cyrabex.android.R;

/**
 * Extends FrontiaApplication, so the platform creates exactly one instance per process before any
 * activity starts.
 */
public class BaseApplication extends FrontiaApplication
{
  /**
   * Assigned in the constructor, before onCreate runs; static helpers such as setCurrentActivity
   * and registerDevice dereference it and would throw before the application object exists.
   */
  public static BaseApplication instance = null;

  public static ArrayList<GridInfo> gridInfos = null;
  public static ArrayList<BannerHead> bannerHeads = null;
  public static ArrayList<PaymentMethod> paymentMethods = null;
  public static ArrayList<MerchantConfig> merchantConfigs = null;
  public static String defaultKey = "ffffffffffffffffffffffffffffffff";

  public static boolean tokenValid = false;
  public static boolean sessionValid = false;
  /**
   * Amounts are kept as strings; resetState returns dailyTotal, monthlyTotal, settledAmount,
   * unsettledAmount and frozenAmount to "0" but leaves the other amounts and limits here
   * untouched.
   */
  public static String dailyTotal = "0";
  public static String monthlyTotal = "0";
  public static String lastMessage = "";
  public static String singleLimit = "20000";
  public static String cumulativeTotal = "0";
  public static String pendingAmount = "0";
  public static String refundAmount = "0";
  public static String cashLimit = "35000";

  public static String settledAmount = "0";
  public static String unsettledAmount = "0";
  public static String frozenAmount = "0";
  /**
   * Obtained and initialised in onCreate; sendInstallStatistics queues on it, and calling that
   * earlier throws inside its catch-all, so nothing is sent.
   */
  private static RequestManager requestManager;

  /**
   * Set to 60 in onCreate, overriding the default 0.
   */
  public static int timeoutSeconds;

  /**
   * Field initialisers run in the constructor on the main thread, so this handler is bound to the
   * main looper and may touch views; DownloadProgressHandler receives this application.
   */
  @SuppressLint("HandlerLeak")
  Handler downloadHandler = new DownloadProgressHandler(this);

  ProgressListener progressListener = new DownloadProgressListener(this);

  /**
   * False until markInitialized is called; BaseReaderActivity.onCreate finishes every tracked
   * activity while it is still false.
   */
  private boolean initialized = false;

  /**
   * Filled by loadJsonExtras and read by getExtra; resetSession replaces it with an empty map.
   */
  private HashMap<String, String> extras = new HashMap<String, String>();

  /**
   * Open activities scanned by findActivity and the finish* methods; BaseReaderActivity removes
   * itself in onDestroy. Matching uses the runtime class name, so a subclass never matches its
   * parent's name.
   */
  public List<Activity> activities = new ArrayList<Activity>();

  /**
   * Kept apart from activities and closed only by finishResultActivities.
   */
  public List<Activity> resultActivities = new ArrayList<Activity>();

  /**
   * Filled from dataEngine by onAutoLogin; getRecordCount queries notifications by its user id.
   */
  public UserSession userSession = new UserSession();

  public HashMap<String, Object> globalData = new HashMap<String, Object>();

  public static int readerMode = 1;

  public static int payMode = 1;

  public static boolean autoRefresh = true;

  public static long lastActiveTime;

  public static int launchCount;

  public static long lastSyncTime = 0;

  /**
   * Cleared together with userPassword by resetSession.
   */
  public static String userAccount = null;

  public static String userPassword = null;

  public static boolean firstLaunch = true;

  // 用保存的账号直接进入主界面（秒登）时为 true：主界面要自己登录，登录成功后清除
  public static boolean uninitialized;

  public static String sessionTag;

  public static ContactInfo contactInfo;

  public static SelectionItem selectionItem;

  public static boolean needsUpdate;

  public static String appTag;

  public static String deviceTag;

  public static String channelTag;

  public static boolean debugMode = false;

  public static boolean printerReady = true;


  /**
   * Copied from dataEngine in onCreate; sendInstallStatistics reads its installStatistics flag.
   */
  public static SharedPreferences prefs;

  public static String apiVersion = "1";

  public static String retryCountStr = "3";

  public static String pageSizeStr = "50";

  /**
   * Becomes part of the install report app string, e.g. "android_qf_v" followed by versionName;
   * resetSession restores "qf".
   */
  public static String channelCode = "qf";

  public static String creditStatus = "1";

  public static String trsStatus = "1";

  public static QfMainActivity mainActivity;

  public long lastUpdate;

  public String sessionToken;
  public byte[] newAesKey;
  public byte[] sessionAesKey;
  public static int tradeCount;
  /**
   * Set by startSession and cleared by resetState.
   */
  public static boolean hasSession = false;

  public static int maxAmountCents = 2000000;
  public static int maxCashCents = 10000000;
  public static int maxCardCents = 10000000;

  public static com.amap.mapapi.a.a_2 locationClient = null;
  public static boolean locationEnabled = false;
  public static boolean gpsEnabled = false;
  public static boolean networkEnabled = false;

  /**
   * Created at class load; it receives the install-statistics response through the OkResultHandler
   * built in sendInstallStatistics.
   */
  private static Handler installHandler = new InstallStatisticsHandler();

  public static int cardMode;

  public static int swipeMode;
  /**
   * Created in onCreate; getLocationArray, isLoggedIn, getRecordCount, startBackgroundTask,
   * onAutoLogin and getPendingTradeCount all dereference it, so none may run before onCreate.
   */
  public static DataEngine dataEngine;
  public static SelectedMerchantBean selectMerchant;

  public static ArticleInfo selectedArticle;
  public static ArticleInfo articleInfo;

  /**
   * Parses entries made of comma separated "key:value" pairs
   * (appver, message, networktype, osver, timestamp, uid).
   */
  public static ArrayList<AccountInfo> parseAccountInfos(
      ArrayList<String> accountStringsList)
  {
    // Returns one AccountInfo for each entry whose split yields at least one piece. An entry of
    // only commas splits to an empty array and is skipped. Any exception stops parsing and returns
    // what was built so far, which is an empty list for a null list and a partial list at the
    // first null entry.
    ArrayList<AccountInfo> accountList = new ArrayList<AccountInfo>();
    try
    {
      for (int i = 0; i < accountStringsList.size(); i++)
      {
        String entry = accountStringsList.get(i);
        QfLog.logError(entry);

        AccountInfo accountInfo = new AccountInfo();
        String[] pairs = entry.split(",");
        if (pairs != null && pairs.length > 0)
        {
          for (int j = 0; j < pairs.length; j++)
          {
            String pair = pairs[j];
            if (pair != null && pair.indexOf(":") != -1)
            {
              // Splits at the first colon only, so "message:a:b" gives key message and value
              // "a:b". Pairs without a colon and unknown keys are ignored, and a repeated key
              // overwrites the earlier value through the same setter.
              String key = pair.substring(0, pair.indexOf(":"));
              String value = pair.substring(pair.indexOf(":") + 1);

              if ("appver".equals(key))
              {
                accountInfo.setBankName(value);
              }
              else if ("message".equals(key))
              {
                accountInfo.setAccountNumber(value);
              }
              else if ("networktype".equals(key))
              {
                accountInfo.setAccountHolder(value);
              }
              else if ("osver".equals(key))
              {
                accountInfo.setBranchName(value);
              }
              else if ("timestamp".equals(key))
              {
                accountInfo.setPhoneNumber(value);
              }
              else if ("uid".equals(key))
              {
                accountInfo.setIdNumber(value);
              }
            }
          }

          accountList.add(accountInfo);
        }

      }
    }
    catch (Exception ex)
    {

    }

    return accountList;
  }

  /**
   * Publishes the singleton as soon as the platform instantiates the class, ahead of onCreate.
   */
  public BaseApplication()
  {
    instance = this;
  }

  /**
   * Gives the static fields it touches their declared initial values back and clears the AppConfig
   * change flags, for example readerMode and payMode return to 1 and the cached grid, banner,
   * payment-method and merchant lists return to null; instance-level session data is left to
   * resetSession.
   */
  public static void resetState()
  {
    hasSession = false;
    tokenValid = false;
    sessionValid = false;
    AppConfig.preAuthListChanged = false;
    AppConfig.isDebug = false;
    AppConfig.clientListChanged = false;
    AppConfig.clientDetailChanged = false;
    AppConfig.isUpdating = false;
    AppConfig.prepaidShown = false;
    AppConfig.templatesChanged = false;
    AppConfig.isSynced = false;

    gridInfos = null;
    bannerHeads = null;
    paymentMethods = null;
    merchantConfigs = null;

    dailyTotal = "0";
    monthlyTotal = "0";
    settledAmount = "0";
    unsettledAmount = "0";
    frozenAmount = "0";

    readerMode = 1;
    payMode = 1;
    autoRefresh = true;
    printerReady = true;

    articleInfo = null;
  }

  /**
   * Drops per-login data (extras, lastUpdate, sessionToken, saved account and password) and points
   * every AppConfig server address back at its default host, so a later login starts from the
   * default endpoints.
   */
  public final void resetSession()
  {
    extras = null;
    extras = new HashMap<String, String>();
    lastUpdate = 0;
    sessionToken = null;
    userAccount = null;
    userPassword = null;

    AppConfig.payServerHost = "api.payment.example";
    AppConfig.payServerUrl = "https://api.payment.example/v2";
    AppConfig.startPayServerUrl = "https://api.payment.example/v2";
    AppConfig.payServerHostIsName = true;
    AppConfig.apiBaseUrl = "https://0.openapi2.payment.example";
    AppConfig.startOpenApiUrl = "https://0.openapi2.payment.example";
    selectionItem = null;
    firstLaunch = true;
    channelCode = "qf";
    needsUpdate = false;
  }

  /**
   * Returns the first tracked activity whose fully qualified class name equals className, or null
   * when none matches; a null className throws NullPointerException at equals once the list is
   * non-empty.
   */
  public final Activity findActivity(String className)
  {
    Activity activity = null;
    for (int i = 0; i < activities.size(); i++)
    {
      Activity tempActivity = activities.get(i);
      if (className.equals(tempActivity.getClass().getName()))
      {
        activity = tempActivity;
        break;
      }
    }
    return activity;
  }

  /**
   * Copies the list first so that removals from activities, as BaseReaderActivity.onDestroy
   * performs, cannot shift the indices being walked while each activity is finished.
   */
  public final void finishAll()
  {
    List<Activity> activitiesCopy = new ArrayList<Activity>();

    for (int i = 0; i < activities.size(); i++)
    {
      activitiesCopy.add(activities.get(i));
    }

    for (int i = 0; i < activitiesCopy.size(); i++)
    {
      activitiesCopy.get(i).finish();
    }
  }

  /**
   * Finishes every tracked activity except the five top-level screens (acquiring, account, trade
   * list, app main and pre-authorization list), leaving whichever of those is open.
   */
  public final void finishNonMain()
  {
    List<Activity> activitiesCopy = new ArrayList<Activity>();

    for (int i = 0; i < activities.size(); i++)
    {
      if (!activities.get(i).getClass().getName()
          .equals(AcquiringActivity.class.getName())
          && !activities
              .get(i)
              .getClass()
              .getName()
              .equals(AccountActivityV2.class.getName())
          && !activities
              .get(i)
              .getClass()
              .getName()
              .equals(TradeListActivityV2.class.getName())
          && !activities.get(i).getClass().getName()
              .equals(AppMainActivity.class.getName()) && !
              
              activities
              .get(i)
              .getClass()
              .getName()
              .equals(PreAuthorizationListActivity.class.getName()))
      {
        activitiesCopy.add(activities.get(i));
      }
    }

    for (int i = 0; i < activitiesCopy.size(); i++)
    {
      activitiesCopy.get(i).finish();
    }
  }

  /**
   * Uses the same copy-then-finish pattern, but over resultActivities instead of activities.
   */
  public final void finishResultActivities()
  {
    List<Activity> activitiesCopy = new ArrayList<Activity>();

    for (int i = 0; i < resultActivities.size(); i++)
    {
      activitiesCopy.add(resultActivities.get(i));
    }

    for (int i = 0; i < activitiesCopy.size(); i++)
    {
      activitiesCopy.get(i).finish();
    }
  }

  public static boolean isValidIp(String ip)
  {
    Pattern pattern = Pattern
        .compile("((25[0-5])|(2[0-4]\\d)|(1\\d\\d)|([1-9]\\d)|\\d)(\\.((25[0-5])|(2[0-4]\\d)|(1\\d\\d)|([1-9]\\d)|\\d)){3}");
    Matcher matcher = pattern.matcher(ip);
    if (matcher.matches())
    {
      return true;
    }
    return false;
  }

  /**
   * Reads the saved "location" value as "latitude,longitude" and returns [longitude, latitude] as
   * strings; "30.5,114.3" gives ["114.3","30.5"], and nothing saved gives ["0","0"]. A saved value
   * without a comma makes split return one element, and index 1 then throws
   * ArrayIndexOutOfBoundsException.
   */
  public static JSONArray getLocationArray()
  {
    String location = dataEngine.getString("location", "");
    if (location == null || location.equals(""))
    {
      location = "0,0";
    }
    QfLog.logError("locationString:" + location);
    String latitude = location.split(",")[0];
    String longitude = location.split(",")[1];
    JSONArray array = new JSONArray();
    try
    {
      array.put(0, longitude);
      array.put(1, latitude);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return array;
  }

  public static boolean isLoggedIn()
  {
    return dataEngine.isLoggedIn();
  }

  /**
   * Closes the card-trade screens from signature to result (paint, confirm sign, trade process and
   * the three result pages), logging each class name.
   */
  public final void finishSignFlow()
  {
    List<Activity> activitiesCopy = new ArrayList<Activity>();

    for (int i = 0; i < activities.size(); i++)
    {
      if (activities.get(i).getClass().getName()
          .equals(PaintActivity.class.getName())
          || activities.get(i).getClass().getName()
              .equals(ConfirmSignActivity.class.getName())
          || activities.get(i).getClass().getName()
              .equals(TradeProcessActivity.class.getName())
          || activities.get(i).getClass().getName()
              .equals(SuccessResultActivity.class.getName())
          || activities.get(i).getClass().getName()
              .equals(FailedResultActivity.class.getName())
          || activities.get(i).getClass().getName()
              .equals(UnkonwResultActivity.class.getName()))
      {
        activitiesCopy.add(activities.get(i));
      }
    }

    for (int i = 0; i < activitiesCopy.size(); i++)
    {
      QfLog.logError("name:" + activitiesCopy.get(i).getClass().getName());
      activitiesCopy.get(i).finish();
    }
  }

  /**
   * Closes the four pre-authorization completion screens (process, success, failure, unknown) with
   * the same copy-then-finish pattern.
   */
  public final void finishPreAuthFlow()
  {
    List<Activity> activitiesCopy = new ArrayList<Activity>();

    for (int i = 0; i < activities.size(); i++)
    {
      if (activities.get(i).getClass().getName()
          .equals(PreAuthorizationCompleteProcessActivity.class.getName())
          || activities.get(i).getClass().getName()
              .equals(SuccessPreAuthorizationCompleteActivity.class.getName())
          || activities.get(i).getClass().getName()
              .equals(FailedPreAuthorizationCompleteActivity.class.getName())
          || activities
              .get(i)
              .getClass()
              .getName()
              .equals(UnknowPreAuthorizationCompleteActivity.class.getName()))
      {
        activitiesCopy.add(activities.get(i));
      }
    }

    for (int i = 0; i < activitiesCopy.size(); i++)
    {
      QfLog.logError("name:" + activitiesCopy.get(i).getClass().getName());
      activitiesCopy.get(i).finish();
    }
  }
  
  /**
   * Closes the three member recharge screens (recharge, process, result).
   */
  public final void finishRechargeFlow()
  {
    List<Activity> activitiesCopy = new ArrayList<Activity>();

    for (int i = 0; i < activities.size(); i++)
    {
      if (activities.get(i).getClass().getName()
          .equals(ClientRechargeProcessActivity.class.getName())
          || activities.get(i).getClass().getName()
              .equals(ClientRechargeActivity.class.getName())
          || activities.get(i).getClass().getName()
              .equals(ClientRechargeResultActivity.class.getName()))
      {
        activitiesCopy.add(activities.get(i));
      }
    }

    for (int i = 0; i < activitiesCopy.size(); i++)
    {
      QfLog.logError("name:" + activitiesCopy.get(i).getClass().getName());
      activitiesCopy.get(i).finish();
    }
  }
  
  /**
   * Closes the four member card recharge screens, including the amount input page.
   */
  public final void finishCardRechargeFlow()
  {
    List<Activity> activitiesCopy = new ArrayList<Activity>();

    for (int i = 0; i < activities.size(); i++)
    {
      if (activities.get(i).getClass().getName()
          .equals(ClientRechargeCardTradeProcessActivity.class.getName())
          || activities.get(i).getClass().getName()
              .equals(ClientInputAmountActivity.class.getName())
          || activities.get(i).getClass().getName()
          .equals(ClientRechargeCardConfirmActivity.class.getName())
          || activities.get(i).getClass().getName()
          .equals(ClientRechargeCardTradeResultActivity.class.getName()))
      {
        activitiesCopy.add(activities.get(i));
      }
    }

    for (int i = 0; i < activitiesCopy.size(); i++)
    {
      QfLog.logError("name:" + activitiesCopy.get(i).getClass().getName());
      activitiesCopy.get(i).finish();
    }
  }

  /**
   * Closes the same six screens as finishSignFlow plus ClientInputAmountActivity.
   */
  public final void finishAmountFlow()
  {
    List<Activity> activitiesCopy = new ArrayList<Activity>();

    for (int i = 0; i < activities.size(); i++)
    {
      if (activities.get(i).getClass().getName()
          .equals(PaintActivity.class.getName())
          || activities.get(i).getClass().getName()
              .equals(ConfirmSignActivity.class.getName())
          || activities.get(i).getClass().getName()
              .equals(TradeProcessActivity.class.getName())
          || activities.get(i).getClass().getName()
              .equals(SuccessResultActivity.class.getName())
          || activities.get(i).getClass().getName()
              .equals(FailedResultActivity.class.getName())
          || activities.get(i).getClass().getName()
              .equals(UnkonwResultActivity.class.getName())
          || activities.get(i).getClass().getName()
              .equals(ClientInputAmountActivity.class.getName()))
      {
        activitiesCopy.add(activities.get(i));
      }
    }

    for (int i = 0; i < activitiesCopy.size(); i++)
    {
      QfLog.logError("name:" + activitiesCopy.get(i).getClass().getName());
      activitiesCopy.get(i).finish();
    }
  }

  /**
   * Counts notification rows for the current user id and dataEngine's record key; a failed query
   * leaves the cursor null and returns 0. The cursor is read and closed before the DAO is closed.
   */
  public final int getRecordCount()
  {
    NotifyDao dbHelper = new NotifyDao(this);
    dbHelper.open();
    String recordKey = dataEngine.getRecordKey();
    Cursor cursor = null;
    try
    {
      cursor = dbHelper.queryNotify(instance.userSession.getUserId(), recordKey);
    }
    catch (Exception e) {}
    int count = 0;
    if (cursor != null)
    {
      count = cursor.getCount();
    }
    if (cursor != null)
    {
      cursor.close();
    }
    dbHelper.close();
    return count;
  }

  /**
   * Reads a whole asset in 32 KB chunks and decodes it with the platform default charset; returns
   * null when the asset cannot be opened or read. The finally block closes whatever the try left
   * open after an exception.
   */
  public final String readAsset(String fileName)
  {
    ByteArrayOutputStream output = null;
    BufferedInputStream input = null;
    String result = null;
    try
    {
      output = new ByteArrayOutputStream();
      input = new BufferedInputStream(getAssets().open(fileName));
      int c;
      byte[] buffer = new byte[32 * 1024];
      while ((c = input.read(buffer)) >= 0)
      {
        output.write(buffer, 0, c);
      }
      result = new String(output.toByteArray());
      output.flush();
      output.close();
      output = null;
      input.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (output != null)
      {
        try
        {
          output.flush();
          output.close();
        }
        catch (Exception e) {}
      }
      if (input != null)
      {
        try
        {
          input.close();
        }
        catch (Exception e) {}
      }
    }
    return result;
  }

  /**
   * Sends an install report to /s/install only while the installStatistics preference is false. k
   * is the lowercased MD5 of the server date plus "_qfpos", and app is "android_" + channelCode +
   * "_v" + versionName. The response goes to installHandler, and every exception, including prefs
   * not yet set, is swallowed.
   */
  @SuppressLint("DefaultLocale")
  public static void sendInstallStatistics(Context context)
  {
    try
    {
      SharedPreferences settings = prefs;
      int hasSentStat = settings.getBoolean("installStatistics", false) ? 1
          : 0;

      if (hasSentStat == 0)
      {
        String key = Utils.md5(Utils.getServerDate() + "_qfpos");
        PackageManager manager = context.getPackageManager();
        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
        String appInfo = "android_" + channelCode + "_v" + info.versionName;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("k", key.toLowerCase());
        params.put("app", appInfo);

        OkResultHandler listener = new OkResultHandler(installHandler);
        ApiRequest request = new ApiRequest(0, params,
            AppConfig.apiBaseUrl + "/s/install", listener, listener);
        requestManager.addToQueue(request);
      }
    }
    catch (Exception ex)
    {

    }
  }

  /**
   * Derives AppConfig.zeroKey from tck and the hex string key. The MD5 string of tck is cut into
   * two 16-character halves. DES is then called with the first half and key, with the second half
   * and that output, and with the first half again, and Utils.xorBlocks folds the last result. An
   * empty key leaves zeroKey unchanged, and a null key throws at equals.
   */
  public static void processTck(String tck, String key)
  {
    if (!key.equals(""))
    {
      String keystr = Utils.md5(tck);
      byte[] keyEnc = Utils.hexToBytes(key);

      byte[] keyTemp = DES.decrypt(
          Utils.hexToBytes(keystr.substring(0, 16)), keyEnc);

      byte[] buf = null;
  
      try{
      buf = DES.encrypt(Utils.hexToBytes(keystr.substring(16, 32)),keyTemp);
      }
      catch (Exception e)
      {
        QfLog.logException(e);
      }

      AppConfig.zeroKey = Utils.xorBlocks(DES.decrypt(
          Utils.hexToBytes(keystr.substring(0, 16)),buf));
      // The derived key itself is not written to the log.
      QfLog.logDebug("tck.true");
    }
    else
    {
      QfLog.logDebug("tck = \"\"");
    }
  }

  // Shows the download progress dialog and starts the download thread.
  static void showDownloadDialog(BaseApplication application,
      Activity activity, String url)
  {
    // Percent format without decimals, so a fraction of 0.42 is shown as "42%" in an English
    // locale.
    application.percentFormat = NumberFormat.getPercentInstance();
    application.percentFormat.setMaximumFractionDigits(0);
    application.dialog = new AlertDialog.Builder(activity).setMessage(
        application.getString(R.string.update_progress_dialog_message)).create();
    // Not cancelable, so the back key cannot dismiss the progress dialog while the download thread
    // runs.
    application.dialog.setCancelable(false);
    View view = activity.getLayoutInflater().inflate(R.layout.progress_toast, null);
    application.progressBar = (ProgressBar) view.findViewById(R.id.progress_toast_bar);
    application.progressText = (TextView) view.findViewById(R.id.progress_toast_text);
    application.dialog.setView(view);
    application.dialog.show();
    // The dialog, progress bar, text and formatter fields are all assigned before the download
    // thread starts.
    new Thread(new ApkDownloadTask(application, url)).start();
  }

  static void startBackgroundTask(BaseApplication application, String imageUrl,
      String height, String width, int seconds, String branchUrl, String title)
  {
    // imageUrl 图片地址, height 高, width 宽, seconds 秒数, branchUrl 跳转地址, title 标题
    dataEngine.putString("SplashTitle", title);
    // The title is stored under SplashTitle immediately, before the image download on the new
    // thread has finished.
    new Thread(new SplashDownloadTask(application, imageUrl, imageUrl, width, height,
        seconds, branchUrl)).start();
  }

  /**
   * Returns at once; LoginTask runs on its own thread with the given callback, params, activity
   * and handler.
   */
  public final void startRequest(Activity activity, Handler handler,
      HashMap<String, String> params, LogCallback callback)
  {
    new Thread(new LoginTask(this, callback, params, activity, handler))
        .start();
  }

  /**
   * Shows a dialog that cannot be dismissed by back or by tapping outside. With kill set, it has
   * only the confirm button and dialogMode is 2; otherwise a later button is added and dialogMode
   * is 1. message must be a String or null (null uses the default text); any other type throws
   * ClassCastException before the try, so it propagates. Failures while building or showing the
   * dialog are swallowed.
   */
  public final void showConfirmDialog(Activity activity, String func,
      Object message, boolean kill)
  {
    dialogActivity = activity;
    if (kill)
    {
      dialogMode = 2;
    }
    else
    {
      dialogMode = 1;
    }
    String text = message != null ? (String) message : getString(R.string.update_dialog_message);
    try
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity)
          .setTitle(getString(R.string.update_dialog_title)).setMessage(text).setCancelable(false)
          .setPositiveButton(getString(R.string.update_dialog_now_button),
              new ConfirmClickListener(this, activity, func));
      if (!kill)
      {
        builder.setNegativeButton(getString(R.string.update_dialog_later_button),
            new CancelClickListener(this));
      }
      AlertDialog confirmDialog = builder.create();
      confirmDialog.setCancelable(false);
      confirmDialog.setCanceledOnTouchOutside(false);
      confirmDialog.show();
    }
    catch (Exception e)
    {
    }
  }

  public final void startQueryTask(Activity activity, ResultCallback callback,
      Handler handler)
  {
    // A fresh selectionItem is in place before InitNetTask starts, so the task never sees the
    // previous one.
    selectionItem = new SelectionItem();
    new Thread(new InitNetTask(this, callback, activity, handler)).start();
  }

  public static String updateUrl;

  @Override
  public void onCreate()
  {
    // Order matters: requestManager and dataEngine are built first, then prefs is taken from
    // dataEngine; everything static that reads them depends on this having run.
    super.onCreate();
    requestManager = RequestManager.getInstance();
    requestManager.init(getApplicationContext());
    dataEngine = new DataEngine(getApplicationContext());
    prefs = dataEngine.prefs;
    launchCount = 0;
    timeoutSeconds = 60;
    LogManager.setLogDir(getFilesDir().getAbsolutePath() + File.separator + "log");
  }

  /**
   * Merges every top-level key into extras as text via String.valueOf, so {"n":5} stores "5" and a
   * nested object stores its JSON text. Existing keys are overwritten, and malformed JSON is
   * printed and adds nothing.
   */
  public final void loadJsonExtras(String extrasStr)
  {
    try
    {
      JSONObject jsoExtras = new JSONObject(extrasStr);
      Iterator<String> it = jsoExtras.keys();

      while (it.hasNext())
      {
        String next = it.next();
        Object value = jsoExtras.get(next);

        extras.put(next, String.valueOf(value));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Reports the flag that markInitialized sets; nothing in this class sets it back to false.
   */
  public final boolean isInitialized()
  {
    return initialized;
  }

  /**
   * Returns null for a key that loadJsonExtras never stored.
   */
  public final String getExtra(String key)
  {
    return extras.get(key);
  }

  public final void markInitialized()
  {
    initialized = true;
  }

  /**
   * Set by showDownloadDialog; the fields below it are package-private so classes in this package
   * can reach them.
   */
  public AlertDialog dialog;
  ProgressBar progressBar;
  TextView progressText;
  NumberFormat percentFormat;

  /**
   * Replaced by both showConfirmDialog and setCurrentActivity, so the last caller wins.
   */
  public Activity dialogActivity;

  /**
   * 2 after showConfirmDialog with kill, 1 without; 0 until the first call.
   */
  int dialogMode;

  // 启动时由 SplashActivity 读 manifest meta-data app_name 写入
  public static String appName;

  // 服务器时间偏差（秒，本地减服务器）
  public long timeOffset;

  // 当前会话的 Cookie（开放接口登录后写入）
  public String cookie;

  // 读卡器类型：-1 未选择，0/1 音频，2 蓝牙
  public static int readerType = -1;

  public static PayResult payResult = new PayResult();

  public static String costPercent;
  public static String lowestCost;
  public static String highestCost;
  public static String supportBank;

  public static String accessToken;
  public static String baiduUserId;
  public static String baiduChannelId;
  public static int notificationId = 1;

  public static UnreadCountListener unreadCountListener;

  // 刷卡交易与转账交易的发送认领：1 待发送，2 已发送
  public static int cardTradeFlag;
  public static int transferTradeFlag;

  // 签名页需要清空重签
  public static boolean needResetSign;

  // 服务器提示有新版本时置 false
  public static boolean upToDate = true;

  public static boolean accountTabSelected;
  public static boolean isChecking;
  public static boolean settingsChanged;
  public static boolean reselectReader;
  public static boolean startupChecked;
  public static boolean bankCardBound;
  public static boolean submitBlocked;
  public static boolean bankCheckDisabled;
  public static boolean coreAvailable = true;
  public static boolean loginRequired = true;
  public static boolean isTrading;
  public static boolean tradeLocked;
  public static boolean tradeStarted;
  public static boolean transactionStarted;
  public static boolean transactionUpdated;
  public static boolean paymentInProgress;
  public static boolean qrcodePaying;
  public static boolean qrcodeShowing;
  public static boolean alipayQrcodeStarted;
  public static boolean alipayQrcodeUsed;

  // 收款金额输入的状态（离开收款页时保存，回来时恢复）
  public static boolean clearAmount;
  public static String amountYuan = "0";
  public static String amountJiao = "0";
  public static String amountFen = "0";
  public static int amountInputStage = 1;
  public static int amountInputPosition = 1;

  public static int connectMode;
  public static int repealState;
  public static long tradeStartTime;
  public static long repealStartTime;

  public static String tradeCountString = "0";
  public static String expectedSettleTime = "";
  public static String monthAmtDebit;
  public static String monthCreditRemainAmt;

  public java.util.Timer timer;

  // 刷卡器连接状态
  public static ReaderState cardReader = new ReaderState();

  public static String terminalIds;

  public static boolean keysUpdated = false;
  public static boolean refreshTradeList = false;
  public static boolean refreshBalance = false;
  public static boolean refreshHomePage = false;
  /** 会员页之间的标记：新加了会员（列表重读）、会员卡交易完成、会员现金交易完成（金额输入复位） */
  public static boolean memberAdded;
  public static boolean memberCardTradeDone;
  public static boolean memberCashTradeDone;
  /** 微信支付关单结果（0 成功，1 失败）的接收者 */
  public static net.cyrabex.android.util.StatusListener tradeResultListener;
  /** 账户页的功能引导（有待显示的引导时才设置） */
  public static GuideManager guideManager;
  /** 刷卡器 KSN 检查结果（AcquiringActivity 启动时读） */
  public KsnResult ksnResult = new KsnResult();

  public static long lastLocationTime = 0L;

  // 下载的升级包路径
  String apkPath;

  // 冲正状态：3 为冲正进行中
  public static int reversalState;

  /**
   * Filled by loadErrorCodes and read by getErrorMessage.
   */
  private HashMap<String, String> errorCodes = new HashMap<String, String>();

  /** 错误码表 errcode.json：{"code": "说明", ...} */
  public final void loadErrorCodes(String json)
  {
    // A null json is ignored. Malformed JSON is logged and adds nothing, codes from earlier calls
    // remain, and a repeated code is overwritten.
    if (json == null)
    {
      return;
    }
    try
    {
      JSONObject codes = new JSONObject(json);
      Iterator<String> it = codes.keys();
      while (it.hasNext())
      {
        String key = it.next();
        errorCodes.put(key, codes.getString(key));
      }
    }
    catch (JSONException e)
    {
      QfLog.logException(e);
    }
  }

  /**
   * An unknown code yields the cannot-connect text with the code appended, e.g. code 1234 gives
   * that text followed by "(1234)"; a null code takes the same path and shows "(null)".
   */
  public final String getErrorMessage(String code)
  {
    String message = errorCodes.get(code);
    if (message == null)
    {
      message = getString(net.cyrabex.android.R.string.cannotConnectServer) + "(" + code + ")";
    }
    return message;
  }

  /** 记下当前界面，升级对话框与下载进度在它上面显示 */
  public static void setCurrentActivity(Activity activity)
  {
    instance.dialogActivity = activity;
  }

  // 冲正结果：1 成功，2 失败
  public static OptionItem tradeRecord;

  /** 设备推送标识与账号绑定：交给推送服务去绑定 */
  public static void registerDevice(String accountId, String deviceToken)
  {
    // Starts PushService with the application as context and a boolean extra bind set to true.
    Intent intent = new Intent(instance, PushService.class);
    intent.putExtra("bind", true);
    instance.startService(intent);
  }

  /** 登录完成：与 resetState 相对 */
  public final void startSession()
  {
    hasSession = true;
  }

  /** 启动推送服务 */
  public final void initServices()
  {
    startService(new Intent(this, PushService.class));
  }

  /** 用保存的账号直接进入主界面时，恢复当前用户 */
  public final void onAutoLogin()
  {
    // Copies the saved user id and account name from dataEngine into userSession before raising
    // uninitialized.
    userSession.setUserId(dataEngine.getUserId());
    userSession.setUserName(dataEngine.getUserAccount());
    uninitialized = true;
  }

  /** 未完成（异常）交易数：本地保存的 current_tradeinfo 不为空即为一笔 */
  public final int getPendingTradeCount()
  {
    String trade = dataEngine.getString("current_tradeinfo", "");
    return (trade == null || trade.equals("")) ? 0 : 1;
  }

}

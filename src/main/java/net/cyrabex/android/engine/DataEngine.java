/*
 * Wraps the app's private SharedPreferences file with typed getters and setters for account,
 * terminal, reader and splash settings. Every write calls commit, so the value is stored before
 * the method returns. Each getter has its own default for an unset key, some "" and some "0", so
 * callers must know which one means unset for that key.
 */
package net.cyrabex.android.engine;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存储（SharedPreferences "Data"）：登录账号、终端、设备、开屏图等。
 */
public class DataEngine
{
  public SharedPreferences prefs;

  public DataEngine(Context context)
  {
    prefs = context.getSharedPreferences("Data", Context.MODE_PRIVATE);
  }

  public String getString(String key, String defValue)
  {
    return prefs.getString(key, defValue);
  }

  public void putString(String key, String value)
  {
    // commit blocks until the write finishes, so a read right after it sees the new value.
    prefs.edit().putString(key, value).commit();
  }

  public boolean getBoolean(String key)
  {
    return prefs.getBoolean(key, false);
  }

  // 账号
  public String getUserId()
  {
    return prefs.getString("userid", "");
  }

  public String getUserAccount()
  {
    // Unlike getUserId, an unset account reads as "0" here, not as an empty string.
    return prefs.getString("account", "0");
  }

  public String getPwd()
  {
    return prefs.getString("pwd", "");
  }

  public String getUserCode()
  {
    return prefs.getString("usercd", "");
  }

  public String getGroupId()
  {
    return prefs.getString("groupid", "");
  }

  public String getAccountId()
  {
    return prefs.getString("opuid", "0");
  }

  public String getDeviceToken()
  {
    return prefs.getString("deviceToken", "");
  }

  public boolean isLoggedIn()
  {
    // Logged in means both a user id and a stored password are present, so clearing pwd alone is
    // enough to log out.
    return !getUserId().equals("") && !getPwd().equals("");
  }

  /** 退出登录：清掉密码，账号保留以便下次填写 */
  public void clearLoginInfo(String userId)
  {
    // The userId argument is not used; only pwd is cleared, which makes isLoggedIn false while the
    // account stays filled in.
    prefs.edit().putString("pwd", "").commit();
  }

  // 终端与设备
  public String getTerminalId()
  {
    return prefs.getString("tid", "0");
  }

  public String getPsamId()
  {
    return prefs.getString("pid", "0");
  }

  public int getTcount()
  {
    String ids = prefs.getString("terminalids", "");
    // Counts comma-separated ids: "a,b,c" gives 3 and "" gives 0, and split drops trailing
    // empties, so "a,b," gives 2.
    return ids.equals("") ? 0 : ids.split(",").length;
  }

  public String getKeyVersion(String terminalId)
  {
    // Each terminal has its own key, e.g. terminal "T1" is stored under "T1_key_version".
    return prefs.getString(terminalId + "_key_version", "0");
  }

  public void saveKeyVersion(String terminalId, String version)
  {
    putString(terminalId + "_key_version", version);
  }

  public String getSessionKey()
  {
    // getSessionKey and getActivationKey both read the "tck" key, so they return the same value.
    return prefs.getString("tck", "");
  }

  public String getActivationKey()
  {
    return prefs.getString("tck", "");
  }

  public String getAppId()
  {
    return prefs.getString("appID", "");
  }

  public void setAppId(String appId)
  {
    putString("appID", appId);
  }

  public String getUdid()
  {
    return prefs.getString("deviceID", "0");
  }

  public String getPhoneModel()
  {
    return prefs.getString("model", "");
  }

  public String getOsVersion()
  {
    return prefs.getString("OSVersion", "");
  }

  public String getAppVersion()
  {
    return prefs.getString("appVersion", "");
  }

  /** 读卡器类型：-1 未选择，0 音频，1 音频二代，2 蓝牙 */
  public int getReaderType()
  {
    // -1 means no reader has been chosen yet; ReaderState treats 2 as Bluetooth and anything else
    // as audio.
    return prefs.getInt("qpos_type", -1);
  }

  public void setReaderType(int type)
  {
    prefs.edit().putInt("qpos_type", type).commit();
  }

  public int getReaderMode()
  {
    // Reads the same qpos_type key as getReaderType, but an unset value reads as 1 here instead of
    // -1.
    return prefs.getInt("qpos_type", 1);
  }

  public String getMacAddress()
  {
    return prefs.getString("device_address", "");
  }

  public void saveDeviceAddress(String address)
  {
    putString("device_address", address);
  }

  public String getRemindDay()
  {
    return prefs.getString("remind_day", "");
  }

  public boolean isMemberClicked()
  {
    return prefs.getBoolean("click_member", false);
  }

  public boolean isBirthdayReminderEnabled(String userId)
  {
    // Stored per user with a default of true, so a user who never changed it has reminders on.
    return prefs.getBoolean(userId + "_isReminderBirthday", true);
  }

  /** 推送通知的日期键 */
  public String getRecordKey()
  {
    return prefs.getString("notify_date", "");
  }

  // 开屏图与活动页
  public String getSplashImageUrl()
  {
    // Reads SplashBranchUrl, the key setSplashBranchUrl writes, not the SplashImage key that
    // setSplashUrl writes.
    return prefs.getString("SplashBranchUrl", "");
  }

  public void setSplashUrl(String url)
  {
    putString("SplashImage", url);
  }

  public void setSplashVersion(String version)
  {
    putString("SplashVersion", version);
  }

  public void setSplashWidth(String width)
  {
    putString("SplashWidth", width);
  }

  public void setSplashHeight(String height)
  {
    putString("SplashHeight", height);
  }

  public void setSplashTime(int time)
  {
    // This is the only splash value stored as an int; the others are strings.
    prefs.edit().putInt("SplashTime", time).commit();
  }

  public void setSplashBranchUrl(String url)
  {
    putString("SplashBranchUrl", url);
  }

  public void setSplashPath(String path)
  {
    putString("SplashPath", path);
  }

  public void setShowActivePic(String show)
  {
    putString("show_active_pic", show);
  }

  public String getShowActivePage()
  {
    // Reads the show_active_pic key written by setShowActivePic, and gives "0" when it was never
    // set.
    return prefs.getString("show_active_pic", "0");
  }

  public boolean isLaunchPageShown()
  {
    // Defaults to true, so the launch page shows until the flag is stored as false; no method here
    // writes it.
    return prefs.getBoolean("showLaunchPage", true);
  }
}

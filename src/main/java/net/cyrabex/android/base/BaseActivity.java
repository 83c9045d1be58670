/*
 * Base for the app's activities. onCreate takes the shared RequestManager and its Volley queue and
 * registers the activity in BaseApplication.instance.activities, and onDestroy removes it again.
 * onResume and onPause forward to AnalyticsHelper, and onCreateDialog builds the dialogs shown
 * with showDialog(1) and showDialog(2). Subclasses must call these super methods so the activity
 * list and analytics stay in step.
 */
package net.cyrabex.android.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import net.cyrabex.android.R;

import net.cyrabex.android.engine.core.RequestManager;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.Utils;

/**
 * 所有界面的基类：登记到 BaseApplication.activities，统计 onResume/onPause，
 * 网络不可用对话框（id 1）与初始化失败对话框（id 2），Volley 请求入口 engine / requestQueue。
 */
public class BaseActivity extends Activity implements Handler.Callback
{
  public RequestManager engine;

  public RequestQueue requestQueue;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // engine and requestQueue stay null until onCreate runs, so subclasses must not use them
    // earlier.
    engine = RequestManager.getInstance();
    requestQueue = engine.getRequestQueue();
    // The contains check keeps the same activity from being listed twice; with no application
    // instance nothing is registered.
    if (BaseApplication.instance != null
        && !BaseApplication.instance.activities.contains(this))
    {
      BaseApplication.instance.activities.add(this);
    }
  }

  public RequestManager getEngine()
  {
    return engine;
  }

  public String getClassName()
  {
    return getClass().getName();
  }

  /**
   * 一条日志：appver:..,message:..,networktype:..,osver:..,timestamp:..,uid:..（换行结尾），
   * 与 BaseApplication.parseAccountInfos 读取的格式一致。
   */
  public String buildLogMessage(String message)
  {
    String appVersion = "";
    // If the package info can't be read, appver is left empty instead of failing the whole log
    // line.
    try
    {
      PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
      appVersion = info.versionName;
    }
    catch (Exception e)
    {
    }
    String userId = "";
    if (BaseApplication.dataEngine != null)
    {
      userId = BaseApplication.dataEngine.getUserId();
    }
    // message is inserted as is between the fixed keys, in the same key order the reader expects.
    return "appver:" + appVersion + ",message:" + message + ",networktype:"
        + Utils.getNetworkType(this) + ",osver:" + Build.VERSION.RELEASE
        + ",timestamp:" + Utils.getServerDateTime() + ",uid:" + userId + "\n";
  }

  /**
   * 页面顶栏：标题文字（左侧带 iconId 图标）与返回按钮（关闭 activity）。
   */
  public void showError(Activity activity, int iconId, String title)
  {
    // Both views are looked up in the activity passed in, not this one, so any layout with these
    // ids works; a missing view is simply skipped.
    View titleView = activity.findViewById(R.id.context_title);
    if (titleView instanceof TextView)
    {
      ((TextView) titleView).setText(title);
      // An iconId of 0 or less leaves whatever left drawable the title already has.
      if (iconId > 0)
      {
        ((TextView) titleView).setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
      }
    }
    View backView = activity.findViewById(R.id.namecard_finish);
    if (backView != null)
    {
      backView.setOnClickListener(new ErrorClickListener(activity));
    }
  }

  @Override
  public boolean handleMessage(Message msg)
  {
    // Returning false marks every message as unhandled; subclasses override this to handle their
    // own.
    return false;
  }

  @Override
  protected Dialog onCreateDialog(int id)
  {
    switch (id)
    {
    // Network-unavailable dialog: the positive button goes to NetworkCheckClickListener, and
    // cancel goes to ExitDialogCancelListener.
    case 1:
      return new AlertDialog.Builder(this)
          .setMessage(getString(R.string.bad_net_message))
          .setPositiveButton(getString(R.string.how_to_check_network),
              new NetworkCheckClickListener(this))
          .setNegativeButton(getString(R.string.cancel),
              new ExitDialogCancelListener(this)).create();
    // Cannot-connect dialog: it reuses the network-check label, but its buttons are wired to the
    // exit-confirm and login-cancel listeners.
    case 2:
      return new AlertDialog.Builder(this)
          .setMessage(getString(R.string.cannotConnectServer))
          .setPositiveButton(getString(R.string.how_to_check_network),
              new ExitDialogConfirmListener(this))
          .setNegativeButton(getString(R.string.cancel),
              new LoginDialogCancelListener(this)).create();
    default:
      // Any other id goes to the platform, which returns null for ids it doesn't know.
      return super.onCreateDialog(id);
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    AnalyticsHelper.onResume(this);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    AnalyticsHelper.onPause(this);
  }

  @Override
  protected void onDestroy()
  {
    if (BaseApplication.instance != null)
    {
      // Removed before super.onDestroy so the list doesn't hold the activity once it is destroyed.
      BaseApplication.instance.activities.remove(this);
    }
    super.onDestroy();
  }
}

/*
 * Drives the login screen. Text watchers keep the login button enabled only while both fields are
 * filled. startLogin hands the credentials to BaseApplication.startRequest and starts a poller
 * thread, and every result comes back as a handler message. On message 9 with a user id, the
 * result is saved into prefs and the user session before the main screen opens. A pending forced
 * upgrade blocks login, and messages that arrive after onDestroy are ignored.
 */
package net.cyrabex.android.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.activity.QfMainActivity;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.SelectionItem;
import net.cyrabex.android.util.DesUtil;
import net.cyrabex.android.util.Toaster;
import net.cyrabex.android.util.Utils;

/**
 * 登录页。extra fromInit：从启动页进入（升级检查已在启动页发出）；fromExit：退出登录后进入
 * （在这里重新检查升级）。登录在 BaseApplication.startRequest 的线程里完成，结果经 handler 回到界面：
 * 0 无升级，2 强制升级，3/7 初始化失败，5 登录失败，6 建议升级或无升级，8 账号被拒，9 登录成功。
 */
public class LoginActivity extends BaseActivity
{
  public int loginMode = 0;

  /**
   * Never written in this class. handleMessage, saveLogin and errorText read the login reply from
   * it under keys such as userID, resperr and respCode.
   */
  public HashMap<String, Object> params = new HashMap<String, Object>();

  /**
   * Set in onDestroy so that handleMessage drops messages that arrive after the activity is gone.
   */
  public boolean destroyed = false;

  /**
   * Passes this activity as the callback, so messages land in handleMessage on the thread that
   * built the activity.
   */
  public Handler handler = new Handler(this);

  EditText accountEdit;
  EditText passwordEdit;
  Button loginButton;
  View progressView;
  ProgressDialog progressDialog;

  /**
   * Credentials of the attempt in progress, kept so that saveLogin stores exactly what was sent.
   */
  private HashMap<String, String> loginParams;

  /** 账号被拒（userCode 1-4）：清掉保存的密码，下次不再自动登录 */
  static void handleLoginFailure()
  {
    BaseApplication.dataEngine.clearLoginInfo(BaseApplication.dataEngine.getUserId());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.login);

    accountEdit = (EditText) findViewById(R.id.login_account);
    passwordEdit = (EditText) findViewById(R.id.login_password);
    loginButton = (Button) findViewById(R.id.login_button);
    progressView = findViewById(R.id.login_progress);

    String account = BaseApplication.dataEngine.getUserAccount();
    // A stored account of "0" is treated as no account, and the field stays empty.
    if (account != null && !account.equals("0"))
    {
      accountEdit.setText(account);
    }
    accountEdit.addTextChangedListener(new LoginAccountWatcher(this));
    passwordEdit.addTextChangedListener(new LoginInputWatcher(this));
    passwordEdit.setOnKeyListener(new LoginEnterKeyListener(this));
    loginButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        startLogin();
      }
    });
    findViewById(R.id.login_close).setOnClickListener(new LoginCloseClickListener(this));
    findViewById(R.id.forget_pwd).setOnClickListener(new ForgetPwdClickListener(this));
    findViewById(R.id.login_mode_merchant).setOnClickListener(new LoginModeZeroListener(this));
    findViewById(R.id.login_mode_operator).setOnClickListener(new LoginModeOneListener(this));
    findViewById(R.id.login_pwd_help).setOnClickListener(new LoginPasswordDialogListener(this));
    updateAccountLoginButton();

    Intent intent = getIntent();
    // At most one upgrade check runs per entry. A launch from the start page waits for that page's
    // result, other entries start a new query, and without network no check runs.
    if (intent.getBooleanExtra("fromInit", false))
    {
      // 启动页已发出升级检查，等它的结果
      new Thread(new LoginStatusChecker(this)).start();
    }
    else if (Utils.isNetworkAvailable(this))
    {
      BaseApplication.selectionItem = new SelectionItem();
      // Reset to index -1 before the query so that an earlier forced-upgrade index 2 cannot block
      // startLogin.
      BaseApplication.selectionItem.setIndex(-1);
      BaseApplication.instance.startQueryTask(this, new LoginUpdateCallback(this), handler);
    }
  }

  /** 账号与密码都不为空时才能点登录 */
  final void updateAccountLoginButton()
  {
    // The account is trimmed but the password is not: an account of only spaces keeps the button
    // off, while a password of only spaces turns it on.
    boolean ready = accountEdit.getText().toString().trim().length() > 0
        && passwordEdit.getText().toString().length() > 0;
    loginButton.setEnabled(ready);
  }

  /** 0 商户账号登录，1 收银员账号登录：只换输入提示 */
  final void switchLoginMode(int mode)
  {
    loginMode = mode;
    accountEdit.setHint(mode == 0 ? getString(R.string.login_hint_merchant)
        : getString(R.string.login_hint_operator));
  }

  final void startLogin()
  {
    String account = accountEdit.getText().toString().trim();
    String password = passwordEdit.getText().toString();
    // Empty input returns silently, with no dialog or toast.
    if (account.length() == 0 || password.length() == 0)
    {
      return;
    }
    if (!Utils.isNetworkAvailable(this))
    {
      showDialog(1);
      return;
    }
    if (BaseApplication.selectionItem != null
        && BaseApplication.selectionItem.getIndex() == 2)
    {
      // 强制升级未完成时不能登录
      handler.sendEmptyMessage(2);
      return;
    }
    loginParams = new HashMap<String, String>();
    loginParams.put("userName", account);
    loginParams.put("password", password);
    // The button is disabled and progress shown before the request starts, so a second tap cannot
    // send a second login; hideProgress undoes both.
    progressView.setVisibility(View.VISIBLE);
    loginButton.setEnabled(false);
    progressDialog = ProgressDialog.show(this, null, getString(R.string.login_loading), true);
    BaseApplication.instance.startRequest(this, handler, loginParams,
        new LoginResultCallback(this));
    new Thread(new LoginStatusPoller(this)).start();
  }

  private void hideProgress()
  {
    progressView.setVisibility(View.GONE);
    // Re-checks the fields instead of simply enabling the button, so the button stays off if a
    // field was cleared in the meantime.
    updateAccountLoginButton();
    Utils.dismissDialog(progressDialog);
  }

  /** 保存登录结果：账号、用户 id、加密后的密码，以及本次会话的用户信息 */
  private void saveLogin()
  {
    // The user id comes from the reply in params, while the account and password come from
    // loginParams, which hold what the user typed.
    String userId = (String) params.get("userID");
    String account = loginParams.get("userName");
    String password = loginParams.get("password");
    byte[] key = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
    String encrypted = Utils.toHexString(DesUtil.encrypt(key, password.getBytes()));
    BaseApplication.dataEngine.putString("userid", userId);
    BaseApplication.dataEngine.putString("account", account);
    BaseApplication.dataEngine.putString("pwd", encrypted);
    // 仍在使用初始密码（登录应答的 change_pwd）：“我的”页据此提示修改
    BaseApplication.dataEngine.prefs.edit().putBoolean("change_pwd", AppConfig.uploadFlag == 1).commit();
    // Optional reply fields are saved only when present, so an absent userCode, groupid,
    // terminalids or opuid leaves the stored value untouched.
    if (params.get("userCode") != null)
    {
      BaseApplication.dataEngine.putString("usercd", (String) params.get("userCode"));
    }
    if (params.get("groupid") != null)
    {
      BaseApplication.dataEngine.putString("groupid", (String) params.get("groupid"));
      BaseApplication.instance.userSession.setGroupId((String) params.get("groupid"));
    }
    if (params.get("terminalids") != null)
    {
      BaseApplication.dataEngine.putString("terminalids", (String) params.get("terminalids"));
      BaseApplication.terminalIds = (String) params.get("terminalids");
    }
    if (params.get("opuid") != null)
    {
      BaseApplication.dataEngine.putString("opuid", (String) params.get("opuid"));
      BaseApplication.instance.userSession.setOperatorId((String) params.get("opuid"));
    }
    // The session is updated after the stored copy and marked as logged in and not expired.
    BaseApplication.instance.userSession.setUserId(userId);
    BaseApplication.instance.userSession.setUserName(account);
    BaseApplication.instance.userSession.setPassword(password);
    BaseApplication.instance.userSession.setUserCode((String) params.get("userCode"));
    BaseApplication.instance.userSession.setRealName((String) params.get("name"));
    BaseApplication.instance.userSession.setBankAccount((String) params.get("card"));
    BaseApplication.instance.userSession.setLoggedIn(true);
    BaseApplication.instance.userSession.setExpired(false);
  }

  /** 登录完成后进入主界面 */
  final void routeAfterLogin()
  {
    startActivity(new Intent(this, QfMainActivity.class));
    finish();
  }

  private String errorText()
  {
    // Checks in this order: the server's text, then the message for respCode, then the default.
    // For example, an empty resperr with a null respCode gives the usercd_default message.
    String message = (String) params.get("resperr");
    if (message == null || message.equals(""))
    {
      String respCode = (String) params.get("respCode");
      message = BaseApplication.instance.getErrorMessage(respCode == null ? "usercd_default" : respCode);
    }
    return message;
  }

  @Override
  public boolean handleMessage(Message msg)
  {
    if (destroyed)
    {
      // Still reports the message as handled, so nothing else processes it.
      return true;
    }
    switch (msg.what)
    {
    // Forced upgrade; this is the same message that startLogin sends when selectionItem has index
    // 2.
    case 2:
      BaseApplication.instance.showConfirmDialog(this,
          BaseApplication.selectionItem.getLabel(),
          BaseApplication.selectionItem.getText(), true);
      break;
    case 6:
      // Only index 1 shows a dialog here; with any other index, message 6 does nothing.
      if (BaseApplication.selectionItem != null
          && BaseApplication.selectionItem.getIndex() == 1)
      {
        BaseApplication.instance.showConfirmDialog(this, BaseApplication.updateUrl,
            BaseApplication.lastMessage, false);
      }
      break;
    case 3:
    case 7:
      // Removing dialog 1 first means its cached instance is rebuilt next time instead of reused.
      removeDialog(1);
      showDialog(2);
      break;
    case 5:
    case 8:
      // Login failure and rejection end the same way: progress is hidden, the button is re-checked
      // and the error text is shown as a long toast.
      hideProgress();
      Toaster.showLongToast(this, errorText());
      break;
    case 9:
      hideProgress();
      if (params.get("userID") == null)
      {
        // 超时：没有登录结果
        Toaster.showLongToast(this, getString(R.string.login_error_next));
        break;
      }
      saveLogin();
      // The dialog is not cancelable, so the user must press confirm before doing anything else.
      if (AppConfig.uploadFlag == 1)
      {
        // 仍在使用初始密码：提示后再进入
        new AlertDialog.Builder(this).setMessage(getString(R.string.changed_password_hint))
            .setPositiveButton(getString(R.string.confirm), new LoginDialogPositiveListener(this))
            .setCancelable(false).create().show();
      }
      else
      {
        routeAfterLogin();
      }
      break;
    default:
      break;
    }
    return true;
  }

  @Override
  protected Dialog onCreateDialog(int id)
  {
    switch (id)
    {
    case 5:
      // Dialog 5 is the password help; any other id goes to the superclass.
      return new AlertDialog.Builder(this).setMessage(getString(R.string.login_pwd_help))
          .setPositiveButton(getString(R.string.confirm), new LoginDialogOkListener(this))
          .setNegativeButton(getString(R.string.cancel), new LoginDialogCancelListener(this))
          .create();
    default:
      return super.onCreateDialog(id);
    }
  }

  @Override
  protected void onDestroy()
  {
    // The flag is set before the progress dialog is dismissed so that late handler messages are
    // dropped, and dismissing the dialog avoids a leaked window.
    destroyed = true;
    Utils.dismissDialog(progressDialog);
    super.onDestroy();
  }
}

/*
 * Shows a static forgot-password screen with two actions: close, which finishes the activity, and
 * call, which opens the dialer for the service number.
 */
package net.cyrabex.android.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseActivity;

/**
 * 忘记密码：密码由客服核实身份后重置，这里提示并可直接拨打客服电话。
 */
public class ForgetPwdActivity extends BaseActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.forget_pwd);
    findViewById(R.id.forget_pwd_close).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        finish();
      }
    });
    findViewById(R.id.forget_pwd_call).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // ACTION_DIAL only fills in the number. The user still has to press call, and no call
        // permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppConfig.servicePhone)));
      }
    });
  }
}

/*
 * Turns the result codes posted by ChangePwdLoginTask into UI changes on ChangePwdActivity: what 1
 * is success, and what 2 is an error or timeout. Both cases hide the progress bar and restore the
 * submit button text before showing a managed dialog.
 */
package net.cyrabex.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.DesUtil;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

final class ChangePwdHandler extends Handler {

    final ChangePwdActivity activity;

    ChangePwdHandler(ChangePwdActivity parent) {
        activity = parent;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.progressBar.setVisibility(View.INVISIBLE);
                activity.submitButton.setText(activity
                        .getString(R.string.submit));

                // On success the new password is read again from the edit field, trimmed, and
                // written into the user session.
                String nPwd = activity.newPwdEdit.getText().toString().trim();
                BaseApplication.instance.userSession.setPassword(nPwd);
                String pwd = BaseApplication.dataEngine.getPwd();
                // The stored "pwd" value is replaced only when dataEngine already holds a
                // non-blank password; it then becomes the hex string of the DES-encrypted new
                // password.
                if (pwd != null && !pwd.trim().equals("")) {
                    // DES key (placeholder)
                    byte[] hsd = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
                    byte[] byteListPwd = DesUtil.encrypt(hsd, nPwd.getBytes());
                    String secretedPassword = Utils.toHexString(byteListPwd);
                    BaseApplication.dataEngine.putString("pwd", secretedPassword);
                }
                QfLog.logInfo("提示重新登录");
                // Success always ends with dialog id 6, while the failure branch below picks
                // dialog 5 or 2.
                activity.showDialog(6);
                break;
            case 2:
                activity.progressBar.setVisibility(View.INVISIBLE);
                activity.submitButton.setText(activity
                        .getString(R.string.submit));
                // Dialog 5 appears only when respCode is present and equals "1117" ignoring case;
                // a missing respCode or any other code shows dialog 2.
                if (activity.responseData.get("respCode") != null
                        && activity.responseData.get("respCode").toString()
                        .equalsIgnoreCase("1117")) {
                    activity.showDialog(5);
                } else {
                    activity.showDialog(2);
                }

                break;
        }

    }

}

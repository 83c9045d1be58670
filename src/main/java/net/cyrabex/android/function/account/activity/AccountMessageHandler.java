/*
 * Handles the comment-data reply for the account screen. It clears isCommentLoading, hides the
 * shared progress bar when nothing else loads and shows the comment summary on success. A reply
 * with another code is forwarded as message 6, and any message code other than 1 sends message 7.
 */
package net.cyrabex.android.function.account.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import net.cyrabex.android.util.QfLog;

final class AccountMessageHandler extends Handler
{
  final AccountActivityV2 activity;

  AccountMessageHandler(AccountActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    if (!this.activity.isDestroyed)
    {
      Bundle bundle = msg.getData();
      switch (msg.what)
      {
      case 1:
        this.activity.isCommentLoading = false;
        if (!this.activity.isAnyLoading())
          this.activity.progressBar.setVisibility(4);
        if ((bundle != null) && (bundle.containsKey("json_return")))
        {
          String respCode = bundle.getString("respCode");
          String respErr = bundle.getString("resperr");
          if ((respCode != null) && (respCode.equals("0000")))
          {
            QfLog.logError("口碑数据返回ok");
            AccountActivityV2.showCommentSummary(this.activity, bundle);
            // The break skips the forwarding below, so a successful reply sends no message.
            break;
          }
          Message message = new Message();
          // A null respCode sends message 6 with a null obj, and a bundle without json_return
          // sends nothing at all.
          if (respCode != null)
          {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("respCode", respCode);
            map.put("resperr", respErr);
            message.obj = map;
          }
          message.what = 6;
          this.activity.handler.sendMessage(message);
        }
        break;
      default:
        this.activity.isCommentLoading = false;
        if (!this.activity.isAnyLoading())
          this.activity.progressBar.setVisibility(4);
        this.activity.handler.sendEmptyMessage(7);
        break;
      }
      super.handleMessage(msg);
    }
  }
}

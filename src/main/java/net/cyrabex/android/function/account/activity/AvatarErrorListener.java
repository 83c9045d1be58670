/*
 * Logs the failed avatar request's message at debug level; the shop logo and the saved head path
 * are left unchanged.
 */
package net.cyrabex.android.function.account.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.cyrabex.android.util.QfLog;

final class AvatarErrorListener
  implements Response.ErrorListener
{
  final AccountActivityV2 activity;

  AvatarErrorListener(AccountActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onErrorResponse(VolleyError error)
  {
    QfLog.logDebug("用户头像请求失败==>" + error.getMessage());
  }
}

/*
 * Logs the failed background request's message at debug level; the header image and the saved
 * background path are left unchanged.
 */
package net.cyrabex.android.function.account.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.cyrabex.android.util.QfLog;

final class BackgroundErrorListener
  implements Response.ErrorListener
{
  final AccountActivityV2 activity;

  BackgroundErrorListener(AccountActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onErrorResponse(VolleyError error)
  {
    QfLog.logDebug("商户背景请求失败==>" + error.getMessage());
  }
}

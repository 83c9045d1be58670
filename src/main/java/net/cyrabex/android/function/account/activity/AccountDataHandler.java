/*
 * Handles the settlement-data reply for the account screen. Every message clears isSettleLoading
 * and hides the shared progress bar once isAnyLoading reports no other load still running. A
 * successful reply is read from ListCache and fills the fee panel. It then shows either the empty
 * settlement view or the refreshed record. Any other outcome ends with message 7 on
 * activity.handler, and once the activity is destroyed, messages are dropped.
 */
package net.cyrabex.android.function.account.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.List;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.AnalyticsHelper;
import net.cyrabex.android.util.RecordChecker;
import net.cyrabex.android.util.ListCache;
import net.cyrabex.android.util.Reporter;
import net.cyrabex.android.util.Utils;

final class AccountDataHandler extends Handler
{
  final AccountActivityV2 activity;

  AccountDataHandler(AccountActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
      boolean isOk = false;
      // Being destroyed also skips message 7 and super.handleMessage, so a late reply touches no
      // views.
      if (!this.activity.isDestroyed)
      {
          Bundle bundle = msg.getData();
          switch (msg.what)
          {
          case 1:
              // 4 is View.INVISIBLE; the flag is cleared first so this request no longer counts as
              // loading when isAnyLoading is asked.
              this.activity.isSettleLoading = false;
              if (!this.activity.isAnyLoading())
                  this.activity.progressBar.setVisibility(4);
              // A bundle without json_return, or a respCode that is null or other than "0000",
              // leaves isOk false, so message 7 follows.
              if ((bundle != null) && (bundle.containsKey("json_return")))
              {
                  String respCode = bundle.getString("respCode");
                  if ((respCode != null) && (respCode.equals("0000")))
                  {
                      // Slow replies are counted: with lastRefreshTime at 10 000 ms and the reply
                      // at 13 500 ms, the 3500 ms gap exceeds 3000 and ACCOUNT_NET_GT_3 is logged;
                      // a 2000 ms gap logs nothing.
                      if (System.currentTimeMillis() - this.activity.lastRefreshTime > 3000L)
                      {
                          HashMap<String, String> params = new HashMap<String, String>();
                          params.put("userid", BaseApplication.instance.userSession.getUserId());
                          params.put("networkmode", Reporter.getNetworkAccessMode(this.activity));
                          params.put("datetime", Utils.getServerDateMinute());
                          AnalyticsHelper.onEvent(this.activity, "ACCOUNT_NET_GT_3", params);
                      }
                      // MerchantInfoCallback writes the same cacheKey field, so it holds whichever
                      // reply was handled last; the cached list must hold the reply map at index
                      // 0.
                      this.activity.cacheKey = bundle.getString("json_cache_key");
                      List list = ListCache.getInstance().get(this.activity.cacheKey);
                      HashMap pendingData = (HashMap)list.get(0);
                      AccountActivityV2.saveFeeInfo(pendingData);
                      AccountActivityV2.showFeeInfo(this.activity);
                      // The empty view needs both conditions: incomplete true with payDate ""
                      // shows it, but incomplete false takes the else branch whatever the fields
                      // hold.
                      boolean incomplete = AccountActivityV2.isSettleDataIncomplete(pendingData);
                      this.activity.settleInfo = AccountActivityV2.parseSettleInfo(pendingData);
                      if (incomplete && ((this.activity.settleInfo == null) || (this.activity.settleInfo.getExpectDate() == null) || (this.activity.settleInfo.getPayDate() == null) || (this.activity.settleInfo.getPayAmount() == null) || (this.activity.settleInfo.getExpectDate().equals("")) || (this.activity.settleInfo.getPayAmount().equals("")) || (this.activity.settleInfo.getPayDate().equals(""))))
                      {
                          this.activity.hasNoSettleRecord = true;
                          AccountActivityV2.showEmptySettleInfo(this.activity);
                      }
                      else
                      {
                          String qt = this.activity.settleInfo.getExpectDate();
                          String qday = this.activity.settleInfo.getPayDate();
                          // The update badge is shown only when RecordChecker reports a change for
                          // this user's expected and pay dates; otherwise its visibility is left
                          // as it was.
                          if (RecordChecker.isChanged(BaseApplication.instance.userSession.getUserId(), qt, qday))
                              this.activity.findViewById(R.id.latest_qs_update).setVisibility(View.VISIBLE);
                          this.activity.hasNoSettleRecord = false;
                          this.activity.refreshSettleInfo();
                      }
                      isOk = true;
                  }
              }
              break;
          // Code 3 also logs ACCOUNT_NET_FAIL with the same three parameters, then falls through
          // to message 7.
          case 3:
              this.activity.isSettleLoading = false;
              if (!this.activity.isAnyLoading())
                  this.activity.progressBar.setVisibility(4);
              HashMap<String, String> params = new HashMap<String, String>();
              params.put("userid", BaseApplication.instance.userSession.getUserId());
              params.put("networkmode", Reporter.getNetworkAccessMode(this.activity));
              params.put("datetime", Utils.getServerDateMinute());
              AnalyticsHelper.onEvent(this.activity, "ACCOUNT_NET_FAIL", params);
              break;
          default:
              this.activity.isSettleLoading = false;
              if (!this.activity.isAnyLoading())
                  this.activity.progressBar.setVisibility(4);
              break;
          }
          if (!isOk)
              this.activity.handler.sendEmptyMessage(7);
          super.handleMessage(msg);
      }
  }
}

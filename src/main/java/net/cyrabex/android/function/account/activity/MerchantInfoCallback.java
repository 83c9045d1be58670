/*
 * Receives the merchant-info request result. Every outcome clears isShopInfoLoading and hides the
 * shared progress bar once isAnyLoading reports nothing else; network errors and unknown messages
 * then send message 7. On success the first map of the cached reply is copied field by field into
 * shopInfo. Head and background images are then loaded, and a pending refresh opens the shop
 * editor.
 */
package net.cyrabex.android.function.account.activity;

import android.os.Bundle;

import java.util.HashMap;
import java.util.List;

import net.cyrabex.android.engine.core.ResultHandler;
import net.cyrabex.android.util.ListCache;
import net.cyrabex.android.util.QfLog;

final class MerchantInfoCallback extends ResultHandler
{
  final AccountActivityV2 activity;

  MerchantInfoCallback(AccountActivityV2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onNetworkError()
  {
    this.activity.isShopInfoLoading = false;
    if (!this.activity.isAnyLoading())
      this.activity.progressBar.setVisibility(4);
    // Message 7 is the same fallback the settlement and comment handlers send when their replies
    // fail.
    this.activity.handler.sendEmptyMessage(7);
  }

  @Override
  public final void onSuccess(Bundle bundle)
  {
      this.activity.isShopInfoLoading = false;
      if (!this.activity.isAnyLoading())
          this.activity.progressBar.setVisibility(4);
      // The cache key is shared with AccountDataHandler through the activity's cacheKey field; the
      // list stored under it must hold the reply map at index 0.
      this.activity.cacheKey = bundle.getString("json_cache_key");
      List list = ListCache.getInstance().get(this.activity.cacheKey);
      HashMap pendingData = (HashMap)list.get(0);
      // Only keys present in the map are copied, so a missing key keeps shopInfo's earlier value
      // while a key mapped to null sets null; a value that is not a String throws
      // ClassCastException, which this method does not catch.
      if (pendingData.containsKey("userid"))
          this.activity.shopInfo.setUserid((String)pendingData.get("userid"));
      if (pendingData.containsKey("mobile"))
          this.activity.shopInfo.setCellnum((String)pendingData.get("mobile"));
      if (pendingData.containsKey("province"))
          this.activity.shopInfo.setProvince((String)pendingData.get("province"));
      if (pendingData.containsKey("city"))
          this.activity.shopInfo.setCity((String)pendingData.get("city"));
      if (pendingData.containsKey("address"))
          this.activity.shopInfo.setAddress((String)pendingData.get("address"));
      if (pendingData.containsKey("keyword"))
          this.activity.shopInfo.setKeyword((String)pendingData.get("keyword"));
      if (pendingData.containsKey("notice"))
          this.activity.shopInfo.setNotice((String)pendingData.get("notice"));
      if (pendingData.containsKey("outno"))
          this.activity.shopInfo.setOutno((String)pendingData.get("outno"));
      if (pendingData.containsKey("bgimg"))
          this.activity.shopInfo.setBackgroundURL((String)pendingData.get("bgimg"));
      if (pendingData.containsKey("avatar"))
          this.activity.shopInfo.setHeadURL((String)pendingData.get("avatar"));
      if (pendingData.containsKey("shop_hours"))
          this.activity.shopInfo.setShopHours((String)pendingData.get("shop_hours"));
      if (pendingData.containsKey("intro"))
          this.activity.shopInfo.setShopIntro((String)pendingData.get("intro"));
      if (pendingData.containsKey("status"))
          this.activity.shopInfo.setStatus((String)pendingData.get("status"));
      if (pendingData.containsKey("create_time"))
          this.activity.shopInfo.setCreateTime((String)pendingData.get("create_time"));
      if (pendingData.containsKey("update_time"))
          this.activity.shopInfo.setUpdateTime((String)pendingData.get("update_time"));
      if (pendingData.containsKey("longitude"))
          this.activity.shopInfo.setLongitude((String)pendingData.get("longitude"));
      if (pendingData.containsKey("latitude"))
          this.activity.shopInfo.setLatitude((String)pendingData.get("latitude"));
      if (pendingData.containsKey("member_notice"))
          this.activity.shopInfo.setMemberNotice((String)pendingData.get("member_notice"));
      // Unlike the string fields, links is cast inside a try, so a value that is not a List is
      // printed and skipped, leaving the earlier links in place.
      try
      {
          if (pendingData.containsKey("links"))
            this.activity.shopInfo.setLinks((List)pendingData.get("links"));
      }
      catch (Exception e)
      {
          e.printStackTrace();
      }
      // The two isRefreshPending checks split the flow. When not pending, hasPendingEdit is set, so
      // a later edit tap opens the editor on this info, and the method ends after loading images.
      // When pending, the shop editor opens after loading.
      if (!this.activity.isRefreshPending)
          this.activity.hasPendingEdit = true;
      QfLog.logError("merchant info is = " + this.activity.shopInfo.toString());
      // Both image loads run on every success, before the pending check decides whether the editor
      // opens.
      this.activity.loadHeadImage();
      this.activity.loadBackgroundImage();
      if (!this.activity.isRefreshPending)
          return;
      // The editor opens while isRefreshPending is still true; clearing it afterwards makes the
      // next success take the non-pending path.
      this.activity.openShopEdit();
      this.activity.isRefreshPending = false;
  }

  @Override
  public final void onUnknownMessage()
  {
    this.activity.isShopInfoLoading = false;
    if (!this.activity.isAnyLoading())
      this.activity.progressBar.setVisibility(4);
    // Handled exactly like a network error.
    this.activity.handler.sendEmptyMessage(7);
  }
}

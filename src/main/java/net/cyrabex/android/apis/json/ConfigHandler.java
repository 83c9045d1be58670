/*
 * Parses the app configuration reply into grid entries, banner heads, payment methods and merchant
 * settings, each stored as a parcelable list in the Bundle. The raw main and header texts are also
 * cached in the private jsonShare preferences, which the constructor opens and parseJson writes.
 * Unlike the sibling handlers, it reads no respcd and catches only JSONException.
 */
package net.cyrabex.android.apis.json;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

import net.cyrabex.android.beans.BannerHead;
import net.cyrabex.android.beans.GridInfo;
import net.cyrabex.android.beans.MerchantConfig;
import net.cyrabex.android.beans.PaymentMethod;
import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载config配置
 */
public final class ConfigHandler extends RequestCallback {

    /**
     * Opened once in the constructor and used only to cache the main and header texts.
     */
    protected SharedPreferences preferences;

    public ConfigHandler(Context context, Handler handler) {
        super(handler);
        preferences = context.getSharedPreferences("jsonShare", Activity.MODE_PRIVATE);
    }

    @Override
    protected final Bundle parseJson(String jsonStr) {
        Bundle bd = new Bundle();
        if (jsonStr != null && jsonStr.length() > 0) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // A reply without data still ends with json_return 1 and no list keys.
                if (jsonObj.has("data")) {
                    JSONObject data = jsonObj.getJSONObject("data");
                    if (data.has("main")) {
                        String mainStr = data.getString("main");
                        // The raw text is cached only when it yields at least one grid entry, so
                        // an empty list leaves an earlier cached main in place.
                        ArrayList<GridInfo> gridInfos = Utils.parseGridInfos(mainStr);
                        if (gridInfos.size() > 0) {
                            preferences.edit().putString("main", mainStr).commit();
                        }
                        bd.putParcelableArrayList("main", gridInfos);
                    }
                    if (data.has("header")) {
                        String headStr = data.getString("header");
                        ArrayList<BannerHead> bannerHeads = Utils.parseBannerHeads(headStr);
                        // An empty banner list removes the cached header key, while a non-empty
                        // one overwrites it. commit writes to storage before returning.
                        if (bannerHeads.size() >= 0) {
                            if (bannerHeads.size() > 0) {
                                preferences.edit().putString("header", headStr).commit();
                            } else if (bannerHeads.size() == 0) {
                                preferences.edit().remove("header").commit();
                            }
                        }
                        bd.putParcelableArrayList("header", bannerHeads);
                    }
                    if (data.has("payment")) {
                        String paymentMethodStr = data.getString("payment");
                        ArrayList<PaymentMethod> paymentMethods = Utils.parsePaymentMethods(paymentMethodStr);
                        // Payment methods and merchant settings go only into the Bundle, not into
                        // preferences. The Bundle key is paymentMethod, while the JSON key is
                        // payment.
                        bd.putParcelableArrayList("paymentMethod", paymentMethods);
                    }
                    if (data.has("merchant")) {
                        String merchantconfig = data.getString("merchant");
                        // The raw merchant text is written to the log at error level.
                        QfLog.logError("merchant:" + merchantconfig);
                        ArrayList<MerchantConfig> configs = Utils.parseMerchantConfigs(merchantconfig);
                        bd.putParcelableArrayList("merchantconfig", configs);
                    }
                }
                bd.putInt("json_return", 1);
            } catch (JSONException e) {
                e.printStackTrace();
                bd.putInt("json_return", -1);
            }
        } else {
            bd.putInt("json_return", -1);
            QfLog.logInfo("jsonStr is null or jsonStr.length is 0");
        }
        return bd;
    }

}

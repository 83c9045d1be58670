/*
 * Parses the member list reply into one HashMap per row and hands the list over through ListCache
 * rather than the Bundle. The list sits under data, then memberlist, as a head array of column
 * names and a body array of rows. The Bundle carries respCode, resperr and json_return, plus
 * json_cache_key when the list is not empty.
 */
package net.cyrabex.android.apis.json;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.ListCache;
import net.cyrabex.android.util.QfLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取会员列表
 */
public final class MemberListHandler extends RequestCallback {

    /**
     * Hands the Handler to RequestCallback; no state of its own.
     */
    public MemberListHandler(Handler handler) {
        super(handler);
    }

    @Override
    protected final Bundle parseJson(String jsonStr) {
        Bundle bd = new Bundle();
        if (jsonStr != null && jsonStr.length() > 0) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                //获取顶层respcd是否成功
                String respcd = jsonObj.getString("respcd");
                String resperr = jsonObj.getString("resperr");
                bd.putString("respCode", respcd);
                bd.putString("resperr", resperr);
                // Codes other than 0000 still return json_return 1, so callers must check respCode
                // before looking for json_cache_key.
                if (respcd != null && respcd.equals("0000")) {
                    String memberlistStr = null;
                    String data = null;
                    String head = null;
                    String body = null;
                    if (jsonObj.has("data")) {
                        data = jsonObj.getString("data");
                        // getString renders nested objects as JSON text, so data and memberlist
                        // are each parsed again. Empty text skips the list.
                        if (data != null && !data.equals("")) {
                            JSONObject dataObj = new JSONObject(data);
                            if (dataObj.has("memberlist")) {
                                memberlistStr = dataObj.getString("memberlist");
                                if (memberlistStr != null && !memberlistStr.equals("")) {
                                    JSONObject listObj = new JSONObject(memberlistStr);
                                    // head and body must both be present and valid arrays, or the
                                    // exception sets json_return -1 and no list is produced.
                                    head = listObj.getString("head");
                                    body = listObj.getString("body");
                                    JSONArray headArray = new JSONArray(head);
                                    JSONArray bodyArray = new JSONArray(body);
                                    ArrayList<HashMap<String, Object>> recharges = new ArrayList<HashMap<String, Object>>();
                                    for (int i = 0; i < bodyArray.length(); i++) {
                                        HashMap<String, Object> rechargeItem = new HashMap<String, Object>();
                                        JSONArray itemArray = bodyArray.getJSONArray(i);
                                        // This loop runs over the row's length, and each cell is
                                        // stored under the column name at the same position.
                                        // Example: head ["id","name"] and row ["7","B"] give
                                        // {id=7, name=B}. A cell beyond the head's end is stored
                                        // under the empty key, and repeated column names keep the
                                        // last cell.
                                        for (int j = 0; j < itemArray.length(); j++) {
                                            rechargeItem.put(headArray.optString(j), itemArray.optString(j));
                                        }
                                        recharges.add(rechargeItem);
                                    }
                                    // Only a cache key travels in the bundle; the list itself goes
                                    // into ListCache under a fresh random UUID. An empty
                                    // list sets no json_cache_key.
                                    if (recharges.size() > 0) {
                                        String cacheKey = ListCache.getInstance().put(recharges);
                                        bd.putString("json_cache_key", cacheKey);
                                    }
                                }
                            }
                        }
                    }
                }
                bd.putInt("json_return", 1);
                return bd;
            } catch (Exception e) {
                QfLog.logException(e);
            }

            // Reached only after an exception, because success returns above.
            bd.putInt("json_return", -1);
        } else {
            bd.putInt("json_return", -1);
            QfLog.logInfo("jsonStr is null or jsonStr.length is 0");
        }
        return bd;
    }

}

/*
 * Sends one GET for the full member list and turns the reply into a Bundle for the handler.
 * buildParams fixes the paging values and the URL. parseResponse sets json_return to 1 when the
 * JSON parsed and to -1 when it was empty or broken. With json_return 1 the Bundle always carries
 * a memberlist, which stays empty unless respcd is 0000.
 */
package net.cyrabex.android.member;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.engine.NetworkRequest;
import net.cyrabex.android.function.clientmanager.ClientInfo;
import net.cyrabex.android.util.QfLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员同步：拉取商户的全部会员（/membercard/v2/member/list，start 1、len 0），
 * 应答里 memberlist（ClientInfo 列表）和 modify_time（服务器给出时）交给 handler 存进本地会员表。
 */
public final class MemberSyncRequest extends NetworkRequest {

    @Override
    protected final Map<String, Object> buildParams(Bundle b) {
        Map<String, Object> param = new LinkedHashMap<String, Object>();
        try {
            param.put("start", "1");
            param.put("len", "0");
            param.put("request_url", AppConfig.apiBaseUrl + "/membercard/v2/member/list");
            param.put("http_method", "get");
            param.put("response", 1);
        } catch (Exception e) {
            QfLog.logException(e);
            param.put("response", 7);
        }
        return param;
    }

    @Override
    protected final Bundle parseResponse(String jsonStr) {
        Bundle bd = new Bundle();
        // An empty or null body is treated like a parse failure and carries no respCode, so
        // callers see only json_return -1.
        if (jsonStr == null || jsonStr.length() == 0) {
            bd.putInt("json_return", -1);
            return bd;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            String respcd = jsonObj.getString("respcd");
            bd.putString("respCode", respcd);
            bd.putString("resperr", jsonObj.optString("resperr"));
            ArrayList<ClientInfo> members = new ArrayList<ClientInfo>();
            JSONObject data = jsonObj.optJSONObject("data");
            // A reply with another respcd still returns json_return 1, just with an empty member
            // list and no modify_time.
            if (respcd.equals("0000") && data != null) {
                bd.putString("modify_time", data.optString("modify_time"));
                JSONObject list = data.optJSONObject("memberlist");
                if (list != null) {
                    // The list is a table: head holds the column names and each body row holds
                    // values in the same order. For example, row ["5","A"] under head
                    // ["id","name"] becomes {id: "5", name: "A"}. A missing head or body throws,
                    // which makes the whole reply -1.
                    JSONArray head = list.getJSONArray("head");
                    JSONArray body = list.getJSONArray("body");
                    for (int i = 0; i < body.length(); i++) {
                        JSONArray row = body.getJSONArray(i);
                        JSONObject item = new JSONObject();
                        for (int j = 0; j < row.length(); j++) {
                            // If a column name repeats, the later value wins; columns that are
                            // absent read as empty strings through optString below.
                            item.put(head.optString(j), row.optString(j));
                        }
                        ClientInfo member = new ClientInfo();
                        member.setCustomerId(item.optString("id"));
                        member.setCustomerName(item.optString("name"));
                        member.setPhone(item.optString("mobile"));
                        member.setSex(item.optString("sex"));
                        member.setNote(item.optString("note"));
                        member.setSmallPhotoUrl(item.optString("small_photo_url"));
                        member.setBigPhotoUrl(item.optString("big_photo_url"));
                        members.add(member);
                    }
                }
            }
            bd.putSerializable("memberlist", members);
            bd.putInt("json_return", 1);
        } catch (Exception e) {
            QfLog.logException(e);
            bd.putInt("json_return", -1);
        }
        return bd;
    }
}

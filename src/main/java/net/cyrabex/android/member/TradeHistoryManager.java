/*
 * Fetches a member's trade list and reports it to the caller's Handler. requestHistory passes
 * execute an inner Handler on the main looper, and that Handler answers each reply with one what-0
 * message to the caller. parseResponse reads the reply as a table with a head row of column names
 * and body rows. It zips each row with the head to read amount and trade_time into MemberTradeBean
 * objects, which go out in the Bundle under "trades".
 */
package net.cyrabex.android.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.engine.NetworkRequest;
import net.cyrabex.android.util.QfLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员的消费明细（GET /membercard/v2/trade/list，type 1，len 0 为全部）。
 * 结果以 what 0 发给 handler：成功时 obj 为 MemberTradeBean 列表，失败时 obj 为空。
 */
public final class TradeHistoryManager extends NetworkRequest {

    public final void requestHistory(Bundle bundle, final Handler handler) {
        execute(bundle, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Message reply = handler.obtainMessage(0);
                // A list is passed only when what is 1 and respCode is "0000". In every other case
                // obj stays null. This includes a parse failure: respCode may be missing, or
                // "0000" may be present while "trades" is absent.
                if (msg.what == 1 && "0000".equals(msg.getData().getString("respCode"))) {
                    reply.obj = msg.getData().getSerializable("trades");
                }
                handler.sendMessage(reply);
            }
        });
    }

    @Override
    protected final Map<String, Object> buildParams(Bundle b) {
        Map<String, Object> param = new LinkedHashMap<String, Object>();
        param.put("customer_id", b.getString("customer_id"));
        param.put("type", "1");
        param.put("len", "0");
        param.put("request_url", AppConfig.apiBaseUrl + "/membercard/v2/trade/list");
        param.put("http_method", "get");
        // A null customer_id still goes into the map as a null value. Only the response value
        // changes with it.
        param.put("response", b.getString("customer_id") != null ? 1 : 7);
        return param;
    }

    @Override
    protected final Bundle parseResponse(String jsonStr) {
        Bundle bd = new Bundle();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            String respcd = jsonObj.getString("respcd");
            bd.putString("respCode", respcd);
            ArrayList<MemberTradeBean> trades = new ArrayList<MemberTradeBean>();
            JSONObject data = jsonObj.optJSONObject("data");
            // A "0000" reply with no data or no tradelist object yields an empty list, not a
            // failure.
            JSONObject list = data != null ? data.optJSONObject("tradelist") : null;
            if (respcd.equals("0000") && list != null) {
                // A missing head or body array throws. The whole parse then becomes json_return -1
                // with no "trades" entry.
                JSONArray head = list.getJSONArray("head");
                JSONArray body = list.getJSONArray("body");
                for (int i = 0; i < body.length(); i++) {
                    JSONArray row = body.getJSONArray(i);
                    JSONObject item = new JSONObject();
                    for (int j = 0; j < row.length(); j++) {
                        // With head ["trade_time","amount"] and row ["x","1500"], item becomes
                        // {trade_time:"x", amount:"1500"}. Cells past the end of head go under the
                        // key "". A column absent from a row reads as "" below.
                        item.put(head.optString(j), row.optString(j));
                    }
                    MemberTradeBean trade = new MemberTradeBean();
                    trade.setAmount(item.optString("amount"));
                    trade.setTradeTime(item.optString("trade_time"));
                    trades.add(trade);
                }
            }
            // Stored even when empty, so a successful reply gives the caller an empty list rather
            // than null.
            bd.putSerializable("trades", trades);
            bd.putInt("json_return", 1);
        } catch (Exception e) {
            QfLog.logException(e);
            bd.putInt("json_return", -1);
        }
        return bd;
    }
}

/*
 * Parses the card balance reply into a flat Bundle. It holds respCode and resperr from the top
 * level and, for code 0000 only, card_balance, name, trade_total_amt and trade_total_cnt from the
 * data object. Each data field is copied only when present, so callers should treat every data key
 * as optional.
 */
package net.cyrabex.android.apis.json;

import android.os.Bundle;
import android.os.Handler;

import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.QfLog;

import org.json.JSONObject;

/**
 * 获取卡余额
 */
public final class CardBalanceHandler extends RequestCallback {

    public CardBalanceHandler(Handler handler) {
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
                // Codes other than 0000 still return json_return 1, so the caller tells success
                // from failure by respCode.
                if (respcd != null && respcd.equals("0000")) {
                    String data = null;
                    if (jsonObj.has("data")) {
                        data = jsonObj.getString("data");
                        // data is read as text and parsed again, because getString renders a
                        // nested object as its JSON text. An empty value skips all four fields.
                        if (data != null && !data.equals("")) {
                            JSONObject dataObj = new JSONObject(data);
                            if (dataObj.has("card_balance")) {
                                // getString also renders numbers as text, so amounts and counts
                                // arrive as strings.
                                bd.putString("card_balance", dataObj.getString("card_balance"));
                            }
                            if (dataObj.has("name")) {
                                bd.putString("name", dataObj.getString("name"));
                            }
                            if (dataObj.has("trade_total_amt")) {
                                bd.putString("trade_total_amt", dataObj.getString("trade_total_amt"));
                            }
                            if (dataObj.has("trade_total_cnt")) {
                                bd.putString("trade_total_cnt", dataObj.getString("trade_total_cnt"));
                            }
                        }
                    }
                }
                bd.putInt("json_return", 1);
                return bd;
            } catch (Exception e) {
                QfLog.logException(e);
            }

            // Only reached when parsing threw. respCode and resperr may already be in the Bundle.
            bd.putInt("json_return", -1);
        } else {
            bd.putInt("json_return", -1);
            QfLog.logInfo("jsonStr is null or jsonStr.length is 0");
        }
        return bd;
    }

}

package net.cyrabex.android.apis.json;

import android.os.Bundle;
import android.os.Handler;

import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.QfLog;

import org.json.JSONObject;

/**
 * 获取会员信息
 */
public final class MemberInfoHandler extends RequestCallback {

    public MemberInfoHandler(Handler handler) {
        super(handler);
    }

    /**
     * Copies memberinfo fields one by one. An absent field leaves its key absent, and callers must
     * allow for that. Android's getString coerces numbers to text, so amounts and counts arrive as
     * strings.
     */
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
                if (respcd != null && respcd.equals("0000")) {
                    String data = null;
                    if (jsonObj.has("data")) {
                        data = jsonObj.getString("data");
                        if (data != null && !data.equals("")) {
                            // data is read as text and parsed again. getString on a nested object
                            // returns its JSON text, so this works for object-valued data.
                            JSONObject jsonObj2 = new JSONObject(data);
                            if (jsonObj2.has("memberinfo")) {
                                // memberinfo must be a JSON object. Any other type throws, and the
                                // result is json_return -1.
                                JSONObject jsonObj3 = jsonObj2.getJSONObject("memberinfo");

                                if (jsonObj3.has("id")) {
                                    bd.putString("id", jsonObj3.getString("id"));
                                }
                                if (jsonObj3.has("name")) {
                                    bd.putString("name", jsonObj3.getString("name"));
                                }
                                if (jsonObj3.has("mobile")) {
                                    bd.putString("mobile", jsonObj3.getString("mobile"));
                                }
                                if (jsonObj3.has("sex")) {
                                    bd.putString("sex", jsonObj3.getString("sex"));
                                }
                                if (jsonObj3.has("big_photo_url")) {
                                    bd.putString("big_photo_url", jsonObj3.getString("big_photo_url"));
                                }
                                if (jsonObj3.has("small_photo_url")) {
                                    bd.putString("small_photo_url", jsonObj3.getString("small_photo_url"));
                                }
                                if (jsonObj3.has("iscard")) {
                                    bd.putString("iscard", jsonObj3.getString("iscard"));
                                }
                                if (jsonObj3.has("card_balance")) {
                                    bd.putString("card_balance", jsonObj3.getString("card_balance"));
                                }
                                if (jsonObj3.has("card_trade_cnt")) {
                                    bd.putString("card_trade_cnt", jsonObj3.getString("card_trade_cnt"));
                                }
                                if (jsonObj3.has("trade_total_amt")) {
                                    bd.putString("trade_total_amt", jsonObj3.getString("trade_total_amt"));
                                }
                                if (jsonObj3.has("trade_total_cnt")) {
                                    bd.putString("trade_total_cnt", jsonObj3.getString("trade_total_cnt"));
                                }
                                if (jsonObj3.has("birthday")) {
                                    bd.putString("birthday", jsonObj3.getString("birthday"));
                                }
                                if (jsonObj3.has("note")) {
                                    bd.putString("note", jsonObj3.getString("note"));
                                }
                            }
                        }
                    }
                }
                // Reached also when respcd is not "0000" or data is missing. In that case only
                // respCode and resperr are set.
                bd.putInt("json_return", 1);
                return bd;
            } catch (Exception e) {
                QfLog.logException(e);
            }

            bd.putInt("json_return", -1);
        } else {
            bd.putInt("json_return", -1);
            QfLog.logInfo("jsonStr is null or jsonStr.length is 0");
        }
        return bd;
    }

}

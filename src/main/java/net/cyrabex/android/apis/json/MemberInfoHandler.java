/*
 * Parses the member detail reply into a flat Bundle. It holds respCode and resperr from the top
 * level and, for code 0000 only, the fields of data.memberinfo under their own JSON names. Every
 * field is optional and copied as a string, whatever its JSON type, so callers must handle absent
 * keys. Any parse failure sets json_return -1, and fields already copied stay in the Bundle.
 */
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

    /**
     * Hands the Handler to RequestCallback; this class keeps no state of its own.
     */
    public MemberInfoHandler(Handler handler) {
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
                // Codes other than 0000 still return json_return 1 with only respCode and resperr.
                if (respcd != null && respcd.equals("0000")) {
                    String data = null;
                    if (jsonObj.has("data")) {
                        data = jsonObj.getString("data");
                        // getString renders a nested object as JSON text, which is parsed again
                        // here. An empty string skips every member field.
                        if (data != null && !data.equals("")) {
                            JSONObject dataObj = new JSONObject(data);
                            if (dataObj.has("memberinfo")) {
                                // getJSONObject requires memberinfo to be an object. A string or
                                // array value throws and gives json_return -1.
                                JSONObject memberObj = dataObj.getJSONObject("memberinfo");

                                // Each of the thirteen fields is checked with has before reading,
                                // so a missing field is simply absent from the Bundle rather than
                                // an error.
                                if (memberObj.has("id")) {
                                    bd.putString("id", memberObj.getString("id"));
                                }
                                if (memberObj.has("name")) {
                                    bd.putString("name", memberObj.getString("name"));
                                }
                                if (memberObj.has("mobile")) {
                                    bd.putString("mobile", memberObj.getString("mobile"));
                                }
                                if (memberObj.has("sex")) {
                                    bd.putString("sex", memberObj.getString("sex"));
                                }
                                // Both photo URLs are passed on as given; neither is checked or
                                // loaded here.
                                if (memberObj.has("big_photo_url")) {
                                    bd.putString("big_photo_url", memberObj.getString("big_photo_url"));
                                }
                                if (memberObj.has("small_photo_url")) {
                                    bd.putString("small_photo_url", memberObj.getString("small_photo_url"));
                                }
                                // iscard, card_balance and card_trade_cnt keep their string form,
                                // even when the reply sends numbers or booleans.
                                if (memberObj.has("iscard")) {
                                    bd.putString("iscard", memberObj.getString("iscard"));
                                }
                                if (memberObj.has("card_balance")) {
                                    bd.putString("card_balance", memberObj.getString("card_balance"));
                                }
                                if (memberObj.has("card_trade_cnt")) {
                                    bd.putString("card_trade_cnt", memberObj.getString("card_trade_cnt"));
                                }
                                // trade_total_amt and trade_total_cnt share their key names with
                                // CardBalanceHandler's output, so one reader can consume either
                                // Bundle.
                                if (memberObj.has("trade_total_amt")) {
                                    bd.putString("trade_total_amt", memberObj.getString("trade_total_amt"));
                                }
                                if (memberObj.has("trade_total_cnt")) {
                                    bd.putString("trade_total_cnt", memberObj.getString("trade_total_cnt"));
                                }
                                if (memberObj.has("birthday")) {
                                    bd.putString("birthday", memberObj.getString("birthday"));
                                }
                                // note is the last optional field. Any key in memberinfo not
                                // listed here is dropped.
                                if (memberObj.has("note")) {
                                    bd.putString("note", memberObj.getString("note"));
                                }
                            }
                        }
                    }
                }
                // json_return 1 means the reply parsed, not that the member was found.
                bd.putInt("json_return", 1);
                return bd;
            } catch (Exception e) {
                QfLog.logException(e);
            }

            // Only reached when something above threw.
            bd.putInt("json_return", -1);
        } else {
            bd.putInt("json_return", -1);
            QfLog.logInfo("jsonStr is null or jsonStr.length is 0");
        }
        return bd;
    }

}

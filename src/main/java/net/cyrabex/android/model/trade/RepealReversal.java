/*
 * Sends a reversal request to /trade/cancel_reversal that names an original transaction held in
 * BaseApplication.settingsModel while taking the amount from merchantModel, then checks the reply.
 * The client serial is produced per request from CommonUtil.f() passed through CommonUtil.e(), not
 * read from a model. Success requires busicd 041000, respcd 0000 and an origbusicd equal to
 * settingsModel.u(). The parser writes nothing back into either model. Any parse exception is
 * swallowed, so the caller sees only error true.
 */
package net.cyrabex.android.model.trade;

import android.content.Context;

import java.util.HashMap;

import net.cyrabex.android.model.object.CurrentPayment;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RepealReversal extends BaseTrade {
    public RepealReversal(Context context) {
        super(context);
        try {
            // The orig* fields come from settingsModel but txamt comes from merchantModel, so both
            // must be non-null before construction.
            CurrentPayment payment = BaseApplication.settingsModel;
            params.put("busicd", "041000")
                    .put("clisn", CommonUtil.e(CommonUtil.f()))

                    .put("origclisn", payment.w())
                    .put("origbusicd", payment.u())
                    .put("origdtm", payment.v()).put("txamt", BaseApplication.merchantModel.o())
                    .put("txdtm", CommonUtil.b()).put("mac", "");
            params.put("clitm", CommonUtil.b());

            requestParams.put("url", BaseApplication.apiUrl
                    + "/trade/cancel_reversal");
            appendUserInfoToUrl();
            requestParams.put("data", params.toString());
            status = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析撤销冲正的返回结果
     * 
     * @return HashMap
     */
    public final HashMap parseRepealReversalResponse() {
        HashMap result = new HashMap();
        result.put("error", true);
        result.put("timeout", false);
        // Unlike the pre-authorization parsers, which pass 0 and listLimit, this call passes
        // printState and pageCount.
        response = waitForResponse(BaseApplication.printState,
                BaseApplication.pageCount);

        if (isResponseValid(response)) {

            try {
                JSONObject obj = new JSONObject(response);
                responseBusinessCode = obj.getString("busicd");
                responseCode = obj.getString("respcd");
                // respCode is stored before any check, so it is present whenever the reply parses.
                result.put("respCode", responseCode);

                try {
                    result.put("resperr", obj.getString("resperr"));
                } catch (Exception e) {

                }

                // origbusicd is required. If absent, getString throws into the empty catch and
                // error stays true.
                businessCode = obj.getString("origbusicd");
                // Comparing origbusicd with settingsModel.u() ensures the reply refers to the same
                // original business code this request sent.
                if (responseBusinessCode
                        .equalsIgnoreCase("041000")
                        && responseCode.equalsIgnoreCase("0000")
                        && businessCode.equalsIgnoreCase(BaseApplication.settingsModel
                                .u())) {
                    result.put("error", false);
                }
            } catch (Exception e) {

            }
        } else {
            result.put("timeout", true);
        }

        return result;
    }
}

/*
 * Sends a reversal request to /trade/reversal for the transaction currently in
 * BaseApplication.merchantModel, using that model's original references and amount. The request
 * takes a new client serial from CommonUtil.e(CommonUtil.f()) and an empty MAC.
 * parseReversalResponse reports success only when the reply echoes busicd 040000 with respcd 0000
 * and its origbusicd matches merchantModel.u(). Nothing is written back into the model. Parse
 * failures are swallowed silently and leave "error" true.
 */
package net.cyrabex.android.model.trade;

import android.content.Context;

import java.util.HashMap;

import net.cyrabex.android.model.object.CurrentPayment;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类负责处理冲正流程
 */
public class Reversal extends BaseTrade {
    public Reversal(Context context) {
        super(context);
        try {
            // merchantModel must be non-null, since only JSONException is caught in this
            // constructor.
            CurrentPayment payment = BaseApplication.merchantModel;
            params.put("busicd", "040000")
                    .put("clisn", CommonUtil.e(CommonUtil.f()))
                    .put("origclisn", payment.w())
                    .put("origbusicd", payment.u())
                    .put("origdtm", payment.v()).put("txamt", payment.o())
                    .put("txdtm", CommonUtil.b()).put("mac", "");
            params.put("clitm", CommonUtil.b());

            requestParams.put("url", BaseApplication.apiUrl
                    + "/trade/reversal");
            appendUserInfoToUrl();
            requestParams.put("data", params.toString());
            // Only set once URL and data are stored.
            status = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析冲正的返回结果
     * 
     * @return HashMap
     */
    public final HashMap parseReversalResponse() {
        HashMap result = new HashMap();
        result.put("error", true);
        result.put("timeout", false);
        // Passes lockState and pageCount, not the 0 and listLimit used by the pre-authorization
        // parsers.
        response = waitForResponse(BaseApplication.lockState, BaseApplication.pageCount);
        
        // An invalid reply sets timeout true, and error stays true.
        if (isResponseValid(response)) {

            try {
                JSONObject obj = new JSONObject(response);
                responseBusinessCode = obj.getString("busicd");
                responseCode = obj.getString("respcd");
                result.put("respCode", responseCode);
                
                try {
                    result.put("resperr", obj.getString("resperr"));
                } catch (Exception e) {

                }

                // getString throws if origbusicd is missing, ending in the empty catch with error
                // true.
                businessCode = obj.getString("origbusicd");
                // All three checks must hold. For example, busicd 040000 and respcd 0000 with a
                // non-matching origbusicd still count as failure.
                if (responseBusinessCode
                        .equalsIgnoreCase("040000")
                        && responseCode.equalsIgnoreCase("0000")
                        && businessCode.equalsIgnoreCase(BaseApplication.merchantModel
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

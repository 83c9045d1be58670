/*
 * Sends the same init request as Initialize to a caller-given domain and returns the reply text
 * with its timestamp removed. Unlike Initialize, it never adds a group id and changes no shared
 * settings.
 */
package net.cyrabex.android.model.management;

import android.content.Context;

import net.cyrabex.android.model.trade.BaseTrade;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TestCdn extends BaseTrade
{

    public TestCdn(Context context, String domain) {
        super(context);

        try {
            params.put("busicd", "170100")
                    .put("tcount", Integer.toString(BaseApplication.dataEngine.getTcount()))
                    .put("app_name", BaseApplication.appPrefix);
            params.put("clitm", CommonUtil.getClientTime());

            // domain must be a full base URL, since /manage/init is appended directly to it.
            requestParams.put("url", domain + "/manage/init");
            requestParams.put("data", params.toString());

            status = 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final String stripTimestamp() {
        String ret;
        response = new String(waitForRequest());
        if (isResponseValid(response)) {
            try {
                JSONObject responseJSON = new JSONObject(response);
                if (responseJSON.has("timestamp"))
                    responseJSON.remove("timestamp");
                response = responseJSON.toString();
            } catch (Exception e) {
                // keep the raw response
            }
            ret = response;
        } else {
            // An invalid response yields an empty string rather than null.
            ret = "";
        }
        return ret;
    }
}

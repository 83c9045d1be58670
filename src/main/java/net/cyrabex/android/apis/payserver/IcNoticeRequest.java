/*
 * Sends a notice about a chip-card trade to the pay server, built from the trade record in
 * BaseApplication.articleInfo. The constructor sends the stored client serial plus one. It adds
 * the chip fields and the server serial, and tags the URL with user parameters through
 * appendUserParams. sendIcNotice sends the request and only checks whether the reply codes mean
 * success; it reads no other data from the reply.
 */
package net.cyrabex.android.apis.payserver;

import android.content.Context;

import java.util.HashMap;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.StoragePaths;
import net.cyrabex.android.beans.ArticleInfo;
import net.cyrabex.android.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class IcNoticeRequest extends PayRequest {

    public IcNoticeRequest(Context context) {
        super(context);

        try {
            ArticleInfo tradeInfo = BaseApplication.articleInfo;

            // The client serial sent is the stored minValue plus one, so "41" gives 42. A null or
            // non-numeric minValue throws NumberFormatException, which the JSONException catch
            // does not handle, so the constructor throws.
            int clisn = Integer.parseInt(tradeInfo.getMinValue()) + 1;

            params.put("busicd", "210000")
                  .put("syssn", tradeInfo.getUnit())
                  .put("txamt", tradeInfo.getRemark())
                  .put("clisn", String.valueOf(clisn))
                  .put("txdtm", tradeInfo.getComment())
                  .put("cardseqnum", tradeInfo.getCode())
                  .put("iccdata", tradeInfo.getLabel())
                  .put("syssn", tradeInfo.getUnit());

            params.put("icccondcode", tradeInfo.getNote());

            params.put("clitm", Utils.getServerDateTime());

            requestData.put("url", AppConfig.payServerUrl + "/trade/icnotice");

            // This must come after the url is set, because appendUserParams reads requestData
            // "url" and replaces it with a tagged version.
            appendUserParams();

            requestData.put("data", params.toString());
            requestMode = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** blocks until the server responds and parses the result;
     * the "timeout" entry tells whether the network timed out.
     */
    public final HashMap<String, Object> sendIcNotice() {
        HashMap<String, Object> ret = new HashMap<String, Object>();
        ret.put("error", true);
        ret.put("timeout", false);

        // Request type 0, with StoragePaths.maxItemsPerPage as the timeout in seconds.
        responseText = sendAndWait(0, StoragePaths.maxItemsPerPage);

        if (isResponseValid(responseText)) {
            try {
                JSONObject jsonObject = new JSONObject(responseText);

                respBusiCode = jsonObject.getString("busicd");
                respCode = jsonObject.getString("respcd");

                try {
                    ret.put("resperr", jsonObject.getString("resperr"));
                } catch (Exception e) {
                }

                ret.put("respCode", respCode);

                // Only the two codes decide success; no trade fields are read back from this
                // reply.
                if (respBusiCode.equalsIgnoreCase("210000") && respCode.equalsIgnoreCase("0000")) {
                    ret.put("error", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ret.put("timeout", true);
        }

        return ret;
    }
}

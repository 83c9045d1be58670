/*
 * Handles result messages for SuccessResultActivity by logging failures through Tip. Codes 3 and 8
 * log an access error; code 4 and any code without its own case log a server error; codes 1, 2 and
 * 6 end without logging.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import gardazo.voicemodem.Tip;

final class SuccessErrorHandler extends Handler
{

    final SuccessResultActivity activity;

    SuccessErrorHandler(SuccessResultActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        Bundle bundle = message.getData();
        switch(message.what)
        {
        case 1:
            if(bundle != null && bundle.containsKey("json_return"))
            {
                String respCode = bundle.getString("respCode");
                if(respCode != null)
                    respCode.equals("0000");
            }
            return;

        case 2:
        case 6:
            return;

        case 3:
        case 8:
            Tip.i("access error!");
            return;

        case 4:
            // Worked values: 404, and any code other than 401 or 500 such as 403, return here
            // without logging.
            if(401 != bundle.getInt("http_error")
                    && (404 == bundle.getInt("http_error") || 500 != bundle.getInt("http_error")))
                return;
            // falls through for 401 and 500
        default:
            Tip.i("SERVER_ERROR");
            return;
        }
    }
}

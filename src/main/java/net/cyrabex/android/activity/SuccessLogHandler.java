/*
 * Logs results for SuccessResultActivity through QfLog: code 1 logs the bundle's success string
 * and code 4 its http_error integer, while every other code returns without output.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.cyrabex.android.util.QfLog;

final class SuccessLogHandler extends Handler
{

    final SuccessResultActivity activity;

    SuccessLogHandler(SuccessResultActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        Bundle bundle = message.getData();
        switch(message.what)
        {
        case 2: // '\002'
        case 3: // '\003'
        default:
            return;

        case 1: // '\001'
            if(bundle != null)
                QfLog.logError((new StringBuilder("ret:")).append(bundle.getString("success")).toString());
            return;

        case 4: // '\004'
            // getInt yields 0 when http_error is absent, so a message 4 without that key logs
            // error:0.
            QfLog.logError((new StringBuilder("error:")).append(bundle.getInt("http_error")).toString());
            return;
        }
    }
}

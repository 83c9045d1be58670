/*
 * Runs the key-update step: the hex digital_envelope from the server response is sent to the card
 * reader as a security command, and the reader's result picks the next handler message. Result 0
 * stores the tck, PSAM id, terminal id and key version, sends 12 to start the reader search and
 * calls markTradeSucceeded. Every other result, including one caused by a thrown exception, sends
 * 11.
 */
package net.cyrabex.android.activity;

import gardazo.voicemodem.Tip;
import gardazo.voicemodem.util;

import net.cyrabex.android.base.BaseApplication;

final class SearchSecurityRunnable
    implements Runnable
{

    final SearchActivity activity;

    SearchSecurityRunnable(SearchActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        int result;
        String keyVersion;
        String envelope;
        String tck;
        try
        {
            envelope = (String)activity.responseMap.get("digital_envelope");
            keyVersion = (String)activity.responseMap.get("key_version");
            result = activity.cardReader.doSecurityCommand(util.HexStringToByteArray(envelope));
        }
        catch(Exception exception)
        {
            // Any failure while reading the map, decoding the hex or talking to the reader becomes
            // result 6, so it takes the failure path.
            result = 6;
            keyVersion = null;
        }
        if(result == 0)
        {
            tck = (String)activity.responseMap.get("tck");
            BaseApplication.processTck(activity.terminalId, tck);
            BaseApplication.dataEngine.putString("pid", activity.psamId);
            BaseApplication.dataEngine.putString("tid", activity.terminalId);
            BaseApplication.dataEngine.putString("tck", tck);
            BaseApplication.dataEngine.saveKeyVersion(activity.terminalId, keyVersion);
            activity.handler.sendEmptyMessage(12);
            SearchActivity.markTradeSucceeded(activity);
        } else
        if(result == 6)
        {
            activity.handler.sendEmptyMessage(11);
        } else
        if(result == 1)
            activity.handler.sendEmptyMessage(11);
        else
            activity.handler.sendEmptyMessage(11);
        // Logged after either branch, so every run records its result.
        Tip.w((new StringBuilder("result:")).append(result).toString());
    }
}

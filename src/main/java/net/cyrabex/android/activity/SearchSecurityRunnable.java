package net.cyrabex.android.activity;

import gardazo.voicemodem.Tip;
import gardazo.voicemodem.util;

import net.cyrabex.android.base.BaseApplication;

/**
 * Sends digital_envelope from the server response to the card reader, then stores keys only on
 * success.
 */
final class SearchSecurityRunnable
    implements Runnable
{

    final SearchActivity activity;

    SearchSecurityRunnable(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    public final void run()
    {
        int i;
        String s1;
        String s;
        String s3;
        try
        {
            s = (String)activity.responseMap.get("digital_envelope");
            s1 = (String)activity.responseMap.get("key_version");
            // The envelope is a hex string converted to bytes. Any exception here, such as a
            // missing key, bad hex or no reader, becomes result 6.
            i = activity.cardReader.doSecurityCommand(util.HexStringToByteArray(s));
        }
        catch(Exception exception)
        {
            i = 6;
            s1 = null;
        }
        // Only result 0 saves tck under the terminal id, along with pid, tid and key version. Keys
        // are written before message 12 is posted.
        if(i == 0)
        {
            s3 = (String)activity.responseMap.get("tck");
            BaseApplication.processTck(activity.terminalId, s3);
            BaseApplication.dataEngine.putString("pid", activity.psamId);
            BaseApplication.dataEngine.putString("tid", activity.terminalId);
            BaseApplication.dataEngine.putString("tck", s3);
            BaseApplication.dataEngine.saveKeyVersion(activity.terminalId, s1);
            activity.handler.sendEmptyMessage(12);
            SearchActivity.markTradeSucceeded(activity);
        } else
        if(i == 6)
        {
            // Every non-zero result posts message 11, so the user sees the update-key failure
            // dialog.
            activity.handler.sendEmptyMessage(11);
        } else
        if(i == 1)
            activity.handler.sendEmptyMessage(11);
        else
            activity.handler.sendEmptyMessage(11);
        Tip.w((new StringBuilder("result:")).append(i).toString());
    }
}

/*
 * Loads the hex digital_envelope from UpdateKeysActivity's response into the card reader. A result
 * of 0 stores pid, tid, tck and key version, sets BaseApplication.keysUpdated and sends 9; any
 * other result sends 8.
 */
package net.cyrabex.android.activity;

import gardazo.voicemodem.Tip;
import gardazo.voicemodem.util;

import net.cyrabex.android.base.BaseApplication;

final class UpdateKeysDecryptRunnable
    implements Runnable
{
    final UpdateKeysActivity activity;

    UpdateKeysDecryptRunnable(UpdateKeysActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        String keyVersion = null;
        int result;
        try
        {
            String envelope = (String)activity.response.get("digital_envelope");
            keyVersion = (String)activity.response.get("key_version");
            result = activity.cardReader.doSecurityCommand(util.HexStringToByteArray(envelope));
        }
        catch(Exception exception)
        {
            // Any exception, such as a missing envelope or malformed hex, is treated as result 6
            // and so counts as failure.
            result = 6;
        }
        if(result == 0)
        {
            String tck = (String)activity.response.get("tck");
            BaseApplication.processTck(activity.terminalTid, tck);
            BaseApplication.dataEngine.putString("pid", activity.terminalPid);
            BaseApplication.dataEngine.putString("tid", activity.terminalTid);
            BaseApplication.dataEngine.putString("tck", tck);
            BaseApplication.dataEngine.saveKeyVersion(activity.terminalTid, keyVersion);
            BaseApplication.keysUpdated = true;
            // Message 9 is sent before markBusy runs and before the reader type is saved.
            activity.handler.sendEmptyMessage(9);
            UpdateKeysActivity.markBusy(activity);
            BaseApplication.dataEngine.setReaderType(BaseApplication.readerType);
        } else
        if(result == 6)
            activity.handler.sendEmptyMessage(8);
        else
        if(result == 1)
            activity.handler.sendEmptyMessage(8);
        else
            activity.handler.sendEmptyMessage(8);
        // Logs the raw reader result on success and failure alike.
        Tip.w((new StringBuilder()).append("result:").append(result).toString());
    }
}

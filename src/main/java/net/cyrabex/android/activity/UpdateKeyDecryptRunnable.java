/*
 * Loads the server's digital envelope into the card reader and, on success, stores the terminal
 * keys and notifies the activity's handler. The envelope arrives as a hex string in responseMap
 * and is converted to bytes for doSecurityCommand. A result of 0 means success and sends message
 * 11; every other result sends 10. The final log line records the raw result in every case.
 */
package net.cyrabex.android.activity;

import gardazo.voicemodem.Tip;
import gardazo.voicemodem.util;

import net.cyrabex.android.base.BaseApplication;

final class UpdateKeyDecryptRunnable
    implements Runnable
{
    final UpdateKeyActivity activity;

    UpdateKeyDecryptRunnable(UpdateKeyActivity activity)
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
            String envelope = (String)activity.responseMap.get("digital_envelope");
            keyVersion = (String)activity.responseMap.get("key_version");
            result = activity.cardReader.doSecurityCommand(util.HexStringToByteArray(envelope));
        }
        catch(Exception exception)
        {
            // A missing envelope, malformed hex or a reader exception all become result 6, which
            // takes the failure path.
            result = 6;
        }
        if(result == 0)
        {
            String tck = (String)activity.responseMap.get("tck");
            // The tck, pid, tid and key version are all read from the activity and its responseMap
            // and saved only on the success path.
            BaseApplication.processTck(activity.tid, tck);
            BaseApplication.dataEngine.putString("pid", activity.pid);
            BaseApplication.dataEngine.putString("tid", activity.tid);
            BaseApplication.dataEngine.putString("tck", tck);
            BaseApplication.dataEngine.saveKeyVersion(activity.tid, keyVersion);
            // Message 11 is sent before markCancelled runs and before the reader type is saved.
            activity.handler.sendEmptyMessage(11);
            UpdateKeyActivity.markCancelled(activity);
            BaseApplication.dataEngine.setReaderType(BaseApplication.readerType);
        } else
        if(result == 6)
            activity.handler.sendEmptyMessage(10);
        else
        if(result == 1)
            activity.handler.sendEmptyMessage(10);
        else
            activity.handler.sendEmptyMessage(10);
        Tip.w((new StringBuilder()).append("result:").append(result).toString());
    }
}

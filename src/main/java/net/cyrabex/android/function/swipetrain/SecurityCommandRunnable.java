/*
 * Background task that sends the digital envelope from the activity's response data to the card
 * reader as bytes and reports the outcome to the activity's handler. On success it stores the pid,
 * tid, tck and key version and sends message 6; every other result sends message 10.
 */
package net.cyrabex.android.function.swipetrain;

import gardazo.voicemodem.Tip;
import gardazo.voicemodem.util;

import net.cyrabex.android.base.BaseApplication;

final class SecurityCommandRunnable implements Runnable {

    final SwipeTrainActivity activity;

    SecurityCommandRunnable(SwipeTrainActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        String keyVersion = null;
        int result;
        try {
            String digitalEnvelope = (String) activity.responseData.get("digital_envelope");
            keyVersion = (String) activity.responseData.get("key_version");

            // 发送数字信封
            result = activity.cardReader.doSecurityCommand(util.HexStringToByteArray(digitalEnvelope));
        } catch (Exception exception) {
            // Any failure, including missing or malformed hex data, counts as result 6 and so ends
            // in message 10.
            result = 6;
        }
        // 如果认证成功,返回码为0
        if (result == 0) {
            // tck is read only here, after the reader returned 0 for the envelope.
            String tck = (String) activity.responseData.get("tck");
            BaseApplication.instance.processTck(activity.tid, tck);
            BaseApplication.dataEngine.putString("pid", activity.pid);
            BaseApplication.dataEngine.putString("tid", activity.tid);
            BaseApplication.dataEngine.putString("tck", tck);
            BaseApplication.dataEngine.saveKeyVersion(activity.tid, keyVersion);
            activity.handler.sendEmptyMessage(6);
        } else if (result == 6) {
            activity.handler.sendEmptyMessage(10);
        } else if (result == 1) {
            activity.handler.sendEmptyMessage(10);
        } else {
            activity.handler.sendEmptyMessage(10);
        }
        Tip.w("result:" + result);
    }
}

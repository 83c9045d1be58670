/*
 * Checks a list reply on the main thread for QfMainActivity. On message 1 with respCode 0000, it
 * reads the first cached record under the reply's cache key. It then asks RecordChecker whether
 * that record's id and status changed for the current user. When they did, it sends message 21 to
 * the main handler, which shows the new-item mark.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.ListCache;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.RecordChecker;

final class ImportResultHandler extends Handler {
    final QfMainActivity activity;

    ImportResultHandler(QfMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
        case 1:
            // Without json_return there is nothing cached to read, so the message is ignored.
            if (bundle == null || !bundle.containsKey("json_return"))
                break;
            try {
                String respCode = bundle.getString("respCode");
                QfLog.logError((new StringBuilder("respCode:")).append(respCode).toString());
                // Only respCode 0000 goes on; any other code, or none, is only logged.
                if (respCode != null && respCode.equals("0000")) {
                    String key = bundle.getString("json_cache_key");
                    // The reply's list is read back from ListCache by the key the bundle names,
                    // and only its first entry is compared.
                    HashMap order = (HashMap) ListCache.getInstance().get(key).get(0);
                    if (order.get("id") != null && order.get("status") != null) {
                        String id = order.get("id").toString();
                        String status = order.get("status").toString();
                        if (RecordChecker.isChanged(BaseApplication.instance.userSession.getUserId(), id, status))
                            activity.handler.sendEmptyMessage(21);
                    }
                }
            } catch (Exception ex) {
                // An exception while reading the cache or the record ends handling with no mark
                // shown.
                return;
            }
            break;

        }
    }
}

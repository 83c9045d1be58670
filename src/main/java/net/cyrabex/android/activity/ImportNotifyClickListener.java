/*
 * Hides the import notice bar on QfMainActivity and records, for the current user, that the notice
 * was read.
 */
package net.cyrabex.android.activity;

import android.view.View;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseApplication;

final class ImportNotifyClickListener implements View.OnClickListener {
    final QfMainActivity activity;

    ImportNotifyClickListener(QfMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.findViewById(R.id.notify_bar_id).setVisibility(View.INVISIBLE);
        // For a user id of 42 the stored value is id:42,read:true, saved under the key
        // import_notify.
        String value = (new StringBuilder("id:")).append(BaseApplication.instance.userSession.getUserId()).append(",").append("read:").append(true).toString();
        BaseApplication.dataEngine.putString("import_notify", value);
    }
}

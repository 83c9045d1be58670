/*
 * Opens the detail screen for a tapped list row. The record at the tapped position in the host's
 * records is passed to selectRecord. Its amountString, sysdtm and cancel values go to the detail
 * screen as string extras.
 */
package net.cyrabex.android.function.preauthorization;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    private final PreAuthorizationListActivity hostActivity;

    ListItemClickListener(PreAuthorizationListActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, 
                            int position, long id) {
        HashMap<String, Object> map;

        // Taps that arrive while records is null or empty do nothing.
        if (hostActivity.records != null && hostActivity.records.size() > 0) {
            map = hostActivity.records.get(position);
            // A null or empty record is skipped, so the detail screen never opens without data.
            if (map == null || map.isEmpty()) {
                return;
            }

            PreAuthorizationListActivity.selectRecord(map);

            Intent intent = new Intent();
            intent.setClass(hostActivity, PreAuthorizationDetailActivity.class);
            Bundle bundle = new Bundle();
            // The casts expect string values; any other stored type would throw ClassCastException
            // here.
            bundle.putString("amountString", (String)map.get("amountString"));
            bundle.putString("sysdtm", (String)map.get("sysdtm"));
            bundle.putString("cancel", (String)map.get("cancel"));
            intent.putExtras(bundle);
            hostActivity.startActivity(intent);
        }
    }
}

/*
 * Opens the phone dialer with the number from the qf_phone string resource when clicked, and
 * leaves TrsResultActivity open.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import net.cyrabex.android.R;

final class TrsResultDialClickListener
    implements android.view.View.OnClickListener
{
    final TrsResultActivity activity;

    TrsResultDialClickListener(TrsResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The number gets a tel: prefix to form a dial URI, and ACTION_DIAL only fills in the
        // dialer; it does not place the call.
        Uri uri = Uri.parse((new StringBuilder()).append("tel:").append(activity.getString(R.string.qf_phone)).toString());
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        activity.startActivity(intent);
    }
}

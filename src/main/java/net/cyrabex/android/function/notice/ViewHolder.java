/*
 * Holds a notice row's date and content TextViews on the row's tag, so recycled rows skip
 * findViewById.
 */
package net.cyrabex.android.function.notice;

import android.widget.TextView;

final class ViewHolder
{
    final NotificationAdapter adapter;

    ViewHolder(NotificationAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    TextView dateView = null;

    TextView contentView = null;

}

/*
 * Feeds the loader's notice list to a ListView, one row per notice, showing its datetime and
 * content. The list reference is taken from the loader once, in the constructor. The loader must
 * therefore have created the list already, and later in-place changes by ListResponseHandler show
 * up once the activity refreshes.
 */
package net.cyrabex.android.function.notice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.cyrabex.android.R;
import net.cyrabex.android.activity.AnnounceActivity;

public final class NotificationAdapter extends BaseAdapter
{

    private List<NotificationItem> items = null;

    private AnnounceActivity activity = null;

    public NotificationAdapter(final NoticeListLoader loader,
            final AnnounceActivity activity)
    {
        this.activity = activity;
        items = loader.getList();
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(final int position)
    {
        return items.get(position);
    }

    @Override
    public final long getItemId(final int position)
    {
        // The row position doubles as the id, so an id names a place in the list, not a particular
        // notice.
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        View view = null;

        // A new row is inflated and its two TextViews are cached in a ViewHolder on the view's
        // tag. A recycled row reuses that holder instead of looking the views up again.
        if (convertView == null)
        {
            viewHolder = new ViewHolder(this);
            view = activity.getLayoutInflater().inflate(
                    R.layout.item_listview_notice, null);
            viewHolder.dateView = (TextView) view
                    .findViewById(R.id.item_date_view);
            viewHolder.contentView = (TextView) view
                    .findViewById(R.id.item_content_view);

            view.setTag(viewHolder);
        }
        else
        {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        NotificationItem item = items.get(position);
        if (item != null)
        {
            viewHolder.dateView.setText(item.getDatetime());
            viewHolder.contentView.setText(item.getContent());
        }

        return view;
    }

}

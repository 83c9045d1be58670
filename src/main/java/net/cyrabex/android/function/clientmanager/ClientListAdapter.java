package net.cyrabex.android.function.clientmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import com.androidquery.AQuery;
import net.cyrabex.android.util.Utils;
import net.cyrabex.android.R;

/**
 * Rows are read from activity.clientList on each call, so a replaced or cleared list shows after the
 * next data change notification.
 */
final class ClientListAdapter extends BaseAdapter {
	final ClientListActivity activity;

	ClientListAdapter(ClientListActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final int getCount()
	{
		return activity.clientList != null ? activity.clientList.size() : 0;
	}

	/**
	 * Returns the position, not the ClientInfo; callers read members themselves.
	 */
	public final Object getItem(int position)
	{
		return Integer.valueOf(position);
	}

	public final long getItemId(int position)
	{
		// Ids are plain positions, so they are not stable when the list changes.
		return (long)position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ClientListViewHolder holder;
		// The holder is stored in the view's tag, so a recycled row skips the findViewById
		// lookups.
		if (convertView == null)
		{
			holder = new ClientListViewHolder(this);
			convertView = activity.getLayoutInflater().inflate(R.layout.client_list_item, null);
			holder.badgeLayout = (LinearLayout)convertView.findViewById(R.id.client_item_badge);
			holder.badgeText = (TextView)convertView.findViewById(R.id.client_item_badge_text);
			holder.icon = (ImageView)convertView.findViewById(R.id.client_item_avatar);
			holder.title = (TextView)convertView.findViewById(R.id.client_item_name);
			holder.subtitle = (TextView)convertView.findViewById(R.id.client_item_mobile);
			convertView.setTag(holder);
		} else
		{
			holder = (ClientListViewHolder)convertView.getTag();
		}
		ClientInfo client = activity.clientList.get(position);
		AQuery loader = activity.imageLoader.recycle(convertView);
		// The small photo URL is the key passed to the image loader here.
		String photoUrl = client.getSmallPhotoUrl();
		if (loader.shouldDelay(position, convertView, parent, photoUrl))
		{
			loader.id(holder.icon).clear();
		} else
		{
			File file = loader.getCachedFile(photoUrl);
			// Priority is cached file, then a non-blank key, then a fixed drawable. A null or
			// blank key never reaches image(s).
			if (file != null)
			{
				loader.id(holder.icon).image(file, true, 45, null);
			} else
			if (photoUrl != null && !photoUrl.trim().equals(""))
				loader.id(holder.icon).image(photoUrl);
			else
				loader.id(holder.icon).image(R.drawable.client_default_small);
		}
		holder.title.setText(client.getCustomerName());
		holder.subtitle.setText(client.getPhone());
		// INVISIBLE (4) hides the badge but keeps its space, so rows stay aligned. Active rows
		// show the formatted getCardBalance value.
		if (!client.isActive())
		{
			holder.badgeLayout.setVisibility(4);
		} else
		{
			holder.badgeLayout.setVisibility(0);
			holder.badgeText.setText(activity.getString(R.string.client_recharge_balance_des, new Object[] {
				Utils.formatAmount(client.getCardBalance())
			}));
		}
		return convertView;
	}
}

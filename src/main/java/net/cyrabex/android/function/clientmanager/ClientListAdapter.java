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

	ClientListAdapter(ClientListActivity clientlistactivity)
	{
		super();
		activity = clientlistactivity;
	}

	public final int getCount()
	{
		return activity.clientList != null ? activity.clientList.size() : 0;
	}

	/**
	 * Returns the position, not the ClientInfo; callers read members themselves.
	 */
	public final Object getItem(int i)
	{
		return Integer.valueOf(i);
	}

	public final long getItemId(int i)
	{
		// Ids are plain positions, so they are not stable when the list changes.
		return (long)i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		ClientListViewHolder clientlistviewholder;
		// The holder is stored in the view's tag, so a recycled row skips the findViewById
		// lookups.
		if (view == null)
		{
			clientlistviewholder = new ClientListViewHolder(this);
			view = activity.getLayoutInflater().inflate(R.layout.client_list_item, null);
			clientlistviewholder.badgeLayout = (LinearLayout)view.findViewById(R.id.client_item_badge);
			clientlistviewholder.badgeText = (TextView)view.findViewById(R.id.client_item_badge_text);
			clientlistviewholder.icon = (ImageView)view.findViewById(R.id.client_item_avatar);
			clientlistviewholder.title = (TextView)view.findViewById(R.id.client_item_name);
			clientlistviewholder.subtitle = (TextView)view.findViewById(R.id.client_item_mobile);
			view.setTag(clientlistviewholder);
		} else
		{
			clientlistviewholder = (ClientListViewHolder)view.getTag();
		}
		ClientInfo clientinfo = (ClientInfo)activity.clientList.get(i);
		AQuery loader = (AQuery)activity.imageLoader.recycle(view);
		// The small photo URL is the key passed to the image loader here.
		String s = clientinfo.getSmallPhotoUrl();
		if (loader.shouldDelay(i, view, viewgroup, s))
		{
			((AQuery)loader.id(clientlistviewholder.icon)).clear();
		} else
		{
			File file = loader.getCachedFile(s);
			// Priority is cached file, then a non-blank key, then a fixed drawable. A null or
			// blank key never reaches image(s).
			if (file != null)
			{
				((AQuery)loader.id(clientlistviewholder.icon)).image(file, true, 45, null);
			} else
			if (s != null && !s.trim().equals(""))
				((AQuery)loader.id(clientlistviewholder.icon)).image(s);
			else
				((AQuery)loader.id(clientlistviewholder.icon)).image(R.drawable.client_default_small);
		}
		clientlistviewholder.title.setText(clientinfo.getCustomerName());
		clientlistviewholder.subtitle.setText(clientinfo.getPhone());
		// INVISIBLE (4) hides the badge but keeps its space, so rows stay aligned. Active rows
		// show the formatted getCardBalance value.
		if (!clientinfo.isActive())
		{
			clientlistviewholder.badgeLayout.setVisibility(4);
		} else
		{
			clientlistviewholder.badgeLayout.setVisibility(0);
			clientlistviewholder.badgeText.setText(activity.getString(R.string.client_recharge_balance_des, new Object[] {
				Utils.formatAmount(clientinfo.getCardBalance())
			}));
		}
		return view;
	}
}

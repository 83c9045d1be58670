/*
 * List adapter for ChooseBondBlueActivity with one row per entry in deviceNames. Each row shows
 * the name, and the row matching deviceName also shows a status text chosen from bondState. The
 * activity owns this data and calls notifyDataSetChanged after changing it.
 */
package net.cyrabex.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.cyrabex.android.R;

final class ChooseBondBlueAdapter extends BaseAdapter {

	final ChooseBondBlueActivity activity;

	ChooseBondBlueAdapter(ChooseBondBlueActivity parent) {
		activity = parent;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the list can be drawn before deviceNames is created.
		return activity.deviceNames == null ? 0 : activity.deviceNames.size();
	}

	@Override
	public final Object getItem(int position) {
		// Both the item and its id are simply the position; callers look up names in deviceNames
		// themselves.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ChooseBondBlueViewHolder holder;
		// Recycled rows reuse the holder kept in the view's tag, so inflation and findViewById run
		// only for new rows.
		if (convertView == null) {
			holder = new ChooseBondBlueViewHolder(this);
			convertView = activity.getLayoutInflater().inflate(R.layout.item_blueboom_device, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.device_name);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.device_status);
			convertView.setTag(holder);
		} else {
			holder = (ChooseBondBlueViewHolder) convertView.getTag();
		}
		String name = activity.deviceNames.get(position);
		holder.nameView.setText(name);
		if (activity.deviceName != null && activity.deviceName.equals(name)) {

			// A bondState of 1, 2 or 3 maps to the bonding, failed and success strings; any other
			// value clears the status.
			if (activity.bondState == 1) {
				holder.statusView.setText(activity.getString(R.string.bonding));
			} else if (activity.bondState == 2) {
				holder.statusView.setText(activity
						.getString(R.string.bond_failed));
			} else if (activity.bondState == 3) {
				holder.statusView.setText(activity
						.getString(R.string.bond_success));
			} else {
				holder.statusView.setText("");
			}
		} else {
			holder.statusView.setText("");
		}

		return convertView;
	}

}

/*
 * Feeds the device picker's list from the activity's deviceNames. It reads bondingDeviceName and
 * stage on every getView, so callers change those fields and then call notifyDataSetChanged to
 * update the row status. Rows are inflated once and recycled through a DeviceViewHolder kept in
 * each view's tag.
 */
package net.cyrabex.android.function.updatefirmware;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.R;

/**
 * Shows the names in activity.deviceNames. Only the row whose name equals bondingDeviceName gets a
 * status text chosen by stage 1, 2 or 3; all other rows are blank.
 */
final class DeviceListAdapter extends BaseAdapter
{
  final UpdateFirmwareChooseBondBlueActivity activity;

  DeviceListAdapter(UpdateFirmwareChooseBondBlueActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final int getCount()
  {
    // A null list counts as empty, so no rows are shown instead of failing.
    return this.activity.deviceNames == null ? 0 : this.activity.deviceNames.size();
  }

  @Override
  public final Object getItem(int position)
  {
    // Returns the position itself, not the name; DeviceItemClickListener reads deviceNames by
    // position instead.
    return Integer.valueOf(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    DeviceViewHolder holder;
    // Only new rows inflate the layout and look up both TextViews; recycled rows take the holder
    // from their tag.
    if (convertView == null)
    {
      holder = new DeviceViewHolder(this);
      convertView = this.activity.getLayoutInflater().inflate(R.layout.device_list_item, null);
      holder.nameText = ((TextView)convertView.findViewById(R.id.device_name));
      holder.statusText = ((TextView)convertView.findViewById(R.id.device_status));
      convertView.setTag(holder);
    }
    else
    {
      holder = (DeviceViewHolder)convertView.getTag();
    }
    String deviceName = (String)this.activity.deviceNames.get(position);
    holder.nameText.setText(deviceName);
    // Status is set on every call, even to empty, because a recycled row may still show another
    // device's status.
    if ((this.activity.bondingDeviceName != null) && (this.activity.bondingDeviceName.equals(deviceName)))
    {
      QfLog.logInfo("getView 当前deviceName为：" + deviceName + " currentBondStatus为：" + this.activity.stage);
      if (this.activity.stage == 1)
      {
        holder.statusText.setText(this.activity.getString(R.string.bolding_now));
      }
      else if (this.activity.stage == 2)
      {
        holder.statusText.setText(this.activity.getString(R.string.bold_failed));
      }
      else if (this.activity.stage == 3)
      {
        holder.statusText.setText(this.activity.getString(R.string.bold_success));
      }
      else
      {
        holder.statusText.setText("");
      }
    }
    else
    {
      holder.statusText.setText("");
    }
    return convertView;
  }
}

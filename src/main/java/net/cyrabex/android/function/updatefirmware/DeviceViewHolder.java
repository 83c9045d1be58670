/*
 * Caches one device row's name and status TextViews for reuse by DeviceListAdapter.
 */
package net.cyrabex.android.function.updatefirmware;

import android.widget.TextView;

final class DeviceViewHolder
{
  TextView nameText;
  TextView statusText;
  final DeviceListAdapter adapter;

  DeviceViewHolder(DeviceListAdapter adapter)
  {
    this.adapter = adapter;
  }
}

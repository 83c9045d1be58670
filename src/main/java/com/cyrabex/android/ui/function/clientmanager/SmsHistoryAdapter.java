/*
 * List adapter that renders rows from the history activity's smsList, reading the list on every
 * call so its contents show once the adapter is notified; each row view is recycled together with
 * a holder that caches its three text views.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrabex.android.model.member.MemberInfo;

final class SmsHistoryAdapter extends BaseAdapter
{
  final SmsHistoryActivity activity;

  SmsHistoryAdapter(SmsHistoryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final int getCount()
  {
    // A null smsList counts as empty, so the list shows no rows before data arrives.
    return this.activity.smsList == null ? 0 : this.activity.smsList.size();
  }

  @Override
  public final Object getItem(int position)
  {
    // Returns the boxed position rather than the MemberInfo record; code that needs the record
    // reads smsList directly.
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
    SmsHistoryViewHolder holder;
    // New rows are inflated and tagged with a holder; recycled rows reuse that tag and skip the
    // findViewById lookups.
    if (convertView == null)
    {
      holder = new SmsHistoryViewHolder(this);
      convertView = this.activity.getLayoutInflater().inflate(R.layout.sms_history_item, null);
      holder.nameView = ((TextView)convertView.findViewById(R.id.sms_name));
      holder.phoneView = ((TextView)convertView.findViewById(R.id.sms_phone));
      holder.dateView = ((TextView)convertView.findViewById(R.id.sms_date));
      convertView.setTag(holder);
    }
    else
    {
      holder = (SmsHistoryViewHolder)convertView.getTag();
    }
    MemberInfo record = this.activity.smsList.get(position);
    holder.nameView.setText(record.getPhone());
    holder.phoneView.setText(record.getBirthday());
    holder.dateView.setText(record.getMemberName());
    return convertView;
  }
}

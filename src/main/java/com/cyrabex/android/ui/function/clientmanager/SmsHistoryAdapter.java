package com.cyrabex.android.ui.function.clientmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrabex.android.model.member.MemberInfo;

final class SmsHistoryAdapter extends BaseAdapter
{
  final SmsHistoryActivity activity;

  SmsHistoryAdapter(SmsHistoryActivity paramSmsHistoryActivity)
  {
    this.activity = paramSmsHistoryActivity;
  }

  @Override
  public final int getCount()
  {
    // A null list counts as empty, so no rows are shown before the data arrives.
    return this.activity.smsList == null ? 0 : this.activity.smsList.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    // Returns the boxed position, not the member. Read members from smsList directly.
    return Integer.valueOf(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    SmsHistoryViewHolder localSmsHistoryViewHolder;
    View localView;
    // Child views are inflated and cached only for a new row. Recycled rows reuse the holder
    // stored in their tag.
    if (paramView == null)
    {
      localSmsHistoryViewHolder = new SmsHistoryViewHolder(this);
      paramView = this.activity.getLayoutInflater().inflate(2130903209, null);
      localSmsHistoryViewHolder.nameView = ((TextView)paramView.findViewById(2131493504));
      localSmsHistoryViewHolder.phoneView = ((TextView)paramView.findViewById(2131493505));
      localSmsHistoryViewHolder.dateView = ((TextView)paramView.findViewById(2131493216));
      paramView.setTag(localSmsHistoryViewHolder);
      localView = paramView;
    }
    else
    {
      localSmsHistoryViewHolder = (SmsHistoryViewHolder)paramView.getTag();
      localView = paramView;
    }
    // smsList must hold at least getCount() entries, or this get throws.
    MemberInfo localMemberInfo = (MemberInfo)this.activity.smsList.get(paramInt);
    localSmsHistoryViewHolder.nameView.setText(localMemberInfo.getPhone());
    localSmsHistoryViewHolder.phoneView.setText(localMemberInfo.getBirthday());
    localSmsHistoryViewHolder.dateView.setText(localMemberInfo.getMemberName());
    return localView;
  }
}

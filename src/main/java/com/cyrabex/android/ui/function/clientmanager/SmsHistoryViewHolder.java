/*
 * Per-row cache of the three TextViews that SmsHistoryAdapter fills, stored as the row view's tag.
 */
package com.cyrabex.android.ui.function.clientmanager;

import android.widget.TextView;

final class SmsHistoryViewHolder
{
  final SmsHistoryAdapter adapter;
  TextView dateView;
  TextView nameView;
  TextView phoneView;

  SmsHistoryViewHolder(SmsHistoryAdapter adapter)
  {
    this.adapter = adapter;
  }
}

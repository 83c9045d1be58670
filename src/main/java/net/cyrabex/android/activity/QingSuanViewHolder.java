/*
 * Per-row cache of an inflated settlement row's widgets plus its current position. It is stored as
 * the row view's tag so getView looks the widgets up once and click listeners can recover which
 * row they belong to.
 */
package net.cyrabex.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class QingSuanViewHolder {
    TextView titleView;
    TextView statusView;
    TextView dateView;
    ImageView iconView;
    TextView timeView;
    TextView numberView;
    TextView amountView;
    int position;
    View dividerView;
    final QingSuanListActivity_cpy activity;
    
    private QingSuanViewHolder(QingSuanListActivity_cpy qingsuanlistactivity){
        super();
        activity = qingsuanlistactivity;
    }
    
    QingSuanViewHolder(QingSuanListActivity_cpy qingsuanlistactivity, byte qingsuanlistactivity2){
        this(qingsuanlistactivity);
    }
}

/*
 * List adapter that draws one row per SettlementInfo in activity.items and tracks which row is
 * highlighted. selectionMap maps each row position to a selected flag. The constructor seeds false
 * for the items already present, addItems extends the map and marks row 0 on the first load, and
 * selectPosition moves the flag. getView reuses a QingSuanViewHolder per row and picks the icon,
 * status color and tip text from the status string. It then shows or hides the highlight line and
 * passes the remaining fields to the activity's bind methods.
 */
package net.cyrabex.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.cyrabex.android.beans.SettlementInfo;
import net.cyrabex.android.R;

final class QingSuanListAdapter2 extends BaseAdapter {
    final QingSuanListActivity_cpy activity;
    /**
     * Set in the constructor, and cleared by the first addItems call that finds a non-empty
     * selection map.
     */
    boolean firstLoad;
    /**
     * Maps a row position to whether that row shows the highlight line; getView reads it by
     * position.
     */
    HashMap<Integer, Boolean> selectionMap;

    public QingSuanListAdapter2(QingSuanListActivity_cpy qingsuanlistactivity){
        super();
        firstLoad = true;
        selectionMap = new HashMap<Integer, Boolean>();
        activity = qingsuanlistactivity;
        fillSelectionMap();
    }

    /**
     * Puts false for each index from 0 to items.size() minus 1, so an empty list adds nothing.
     * activity.items must already be non-null when the adapter is built, because size() is called
     * on it here, whereas getCount checks for null.
     */
    private void fillSelectionMap(){
        int i = 0;
        do{
            if(i >= activity.items.size())
                return;
            selectionMap.put(Integer.valueOf(i), Boolean.valueOf(false));
            i++;
        } while(true);
    }

    // Makes the next addItems call select the first row again
    static boolean access$1700(QingSuanListAdapter2 adapter2){
        adapter2.firstLoad = true;
        return true;
    }

    /**
     * Walks every entry: the key equal to i is set true, and any other true entry is set false.
     * Replacing the value of an existing key is not a structural change to a HashMap, so the
     * iterator stays valid. If i is not a key, no entry ends up true. Example: {0:true, 1:false,
     * 2:false} with selectPosition(2) becomes {0:false, 1:false, 2:true}.
     */
    public final void selectPosition(int i){
        for(Iterator<java.util.Map.Entry<Integer, Boolean>> entrySetIterator = selectionMap.entrySet().iterator(); entrySetIterator.hasNext();){
            Map.Entry<Integer, Boolean> currentEntry = entrySetIterator.next();
            if(((Integer)currentEntry.getKey()).intValue() == i)
                selectionMap.put((Integer)currentEntry.getKey(), Boolean.valueOf(true));
            else
            if(((Boolean)currentEntry.getValue()).booleanValue())
                selectionMap.put((Integer)currentEntry.getKey(), Boolean.valueOf(false));
        }

        // Redraws the list so that getView shows the moved highlight.
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * Keys count up from the current list size, so this must run before the new records are
     * appended to activity.items. Example: with 10 rows and 5 new records, keys 10 to 14 are added
     * as false. On the first call with a non-empty map, row 0 is set true; with an empty map,
     * firstLoad stays true for a later call.
     */
    public final void addItems(ArrayList<SettlementInfo> arraylist){
        int i = activity.items.size();
        do{
            if(i >= activity.items.size() + arraylist.size()){
                if(firstLoad && selectionMap.size() > 0){
                    selectionMap.put(Integer.valueOf(0), Boolean.valueOf(true));
                    firstLoad = false;
                }
                return;
            }
            selectionMap.put(Integer.valueOf(i), Boolean.valueOf(false));
            i++;
        } while(true);
    }

    public final int getCount() {
        if(activity.items == null)
            return 0;
        else
            return activity.items.size();
    }

    public final Object getItem(int i){
        return (SettlementInfo)activity.items.get(i);
    }

    public final long getItemId(int i){
        return (long)i;
    }

    /**
     * A new row is inflated and wired only when no recycled view is passed in. A recycled row
     * reuses the holder stored in its tag.
     */
    public final View getView(int i, View view, ViewGroup viewgroup){
        QingSuanViewHolder qingsuanviewholder;
        if(view == null){
            qingsuanviewholder = new QingSuanViewHolder(activity, (byte)0);
            view = activity.inflater.inflate(R.layout.qingsuan_item, null);
            qingsuanviewholder.titleView = (TextView)view.findViewById(R.id.qs_item_title);
            qingsuanviewholder.statusView = (TextView)view.findViewById(R.id.qs_item_status);
            qingsuanviewholder.dateView = (TextView)view.findViewById(R.id.qs_item_date);
            qingsuanviewholder.timeView = (TextView)view.findViewById(R.id.qs_item_time);
            qingsuanviewholder.numberView = (TextView)view.findViewById(R.id.qs_item_number);
            qingsuanviewholder.amountView = (TextView)view.findViewById(R.id.qs_item_amount);
            qingsuanviewholder.iconView = (ImageView)view.findViewById(R.id.qs_item_icon);
            qingsuanviewholder.dividerView = view.findViewById(R.id.qs_item_divider);
            // The detail listener is attached once per inflated row, while the row's own click
            // listener is replaced on every bind.
            view.findViewById(R.id.qs_item_detail).setOnClickListener(new ShowDialogClickListener(this));
            view.setTag(qingsuanviewholder);
        } else{
            qingsuanviewholder = (QingSuanViewHolder)view.getTag();
        }
        // Position is refreshed on every bind because recycled views move between rows;
        // ListItemClickListener reads it back when the row is clicked.
        qingsuanviewholder.position = i;
        view.setOnClickListener(new ListItemClickListener(this));
        String status = ((SettlementInfo)activity.items.get(i)).getStatus();
        // Two status values get the warning icon; every other status gets the info icon.
        if(status.equals("\u5DF2\u5EF6\u8FDF") || status.equals("\u9000\u7968\u6682\u5EF6\u8FDF")){
            qingsuanviewholder.iconView.setBackgroundResource(R.drawable.icon_warning);
        } else{
            qingsuanviewholder.iconView.setBackgroundResource(R.drawable.icon_info);
        }
        
        String s1 = ((SettlementInfo)activity.items.get(i)).getStatus();
        qingsuanviewholder.statusView.setText(s1);
        // Three status values have their own colors; any other status, including the two given the
        // warning icon, is shown in redcc.
        if(s1.equals("\u5DF2\u5212\u6B3E"))
            qingsuanviewholder.statusView.setTextColor(activity.getResources().getColor(R.color.darkgray));
        else
        if(s1.equals("\u672A\u5212\u6B3E"))
            qingsuanviewholder.statusView.setTextColor(activity.getResources().getColor(R.color.QFblue));
        else
        if(s1.equals("\u9000\u7968\u91CD\u5212"))
            qingsuanviewholder.statusView.setTextColor(activity.getResources().getColor(R.color.QFblue));
        else
            qingsuanviewholder.statusView.setTextColor(activity.getResources().getColor(R.color.redcc));
        SettlementInfo settlementinfo;
        settlementinfo = (SettlementInfo)activity.items.get(i);
        // Five status values each pick a tip string; any other status leaves amountView's text
        // untouched.
        if(settlementinfo.getStatus().equals("\u5DF2\u5212\u6B3E"))
            qingsuanviewholder.amountView.setText(activity.getResources().getString(R.string.daozhangTip));
        else
        if(settlementinfo.getStatus().equals("\u672A\u5212\u6B3E"))
            qingsuanviewholder.amountView.setText(activity.getResources().getString(R.string.huakuanTip));
        else
        if(settlementinfo.getStatus().equals("\u5DF2\u5EF6\u8FDF"))
            qingsuanviewholder.amountView.setText(activity.getResources().getString(R.string.yanchiTip));
        else
        if(settlementinfo.getStatus().equals("\u9000\u7968\u91CD\u5212"))
            qingsuanviewholder.amountView.setText(activity.getResources().getString(R.string.tuipiaoChonghuaTip));
        else
        if(settlementinfo.getStatus().equals("\u9000\u7968\u6682\u5EF6\u8FDF"))
            qingsuanviewholder.amountView.setText(activity.getResources().getString(R.string.tuipiaoyanchiTip));
        View view1 = view.findViewById(R.id.qs_item_line);
        View view2 = view.findViewById(R.id.bank_divider);
        // When the selected flag is true, the line view animates in and bank_divider is hidden;
        // when it is false, the reverse. With no entry for the position, neither view changes.
        Boolean boolean1 = (Boolean)selectionMap.get(Integer.valueOf(i));
        if(boolean1 != null)
            if(boolean1.booleanValue()){
                view1.startAnimation(activity.animation);
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
            } else{
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
            }
        // The activity binds the remaining fields in this order, after the holder's position has
        // been set.
        activity.bindPeriod(i, qingsuanviewholder);
        QingSuanListActivity_cpy.access$1800(activity, i, qingsuanviewholder);
        activity.bindDate(i, qingsuanviewholder);
        activity.bindDetailVisibility(i, qingsuanviewholder);
        return view;
    }

}

/*
 * Expandable list that shows a "load more" footer only while the trade list held in
 * TradeListActivityV2.tradesByDate has entries. Each constructor stores the context and inflates
 * the footer once. Callers must invoke updateFooter after that data changes to add or remove the
 * footer.
 */
package net.cyrabex.android.object;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import net.cyrabex.android.R;
import net.cyrabex.android.activity.TradeListActivityV2;
import net.cyrabex.android.util.QfLog;

public class ExpandListViewTradeList extends ExpandableListView {
	
	private View footerView;
	private LayoutInflater inflater;
	private Context context;
	
	public ExpandListViewTradeList(Context context){
		super(context);
		this.context = context;
		initView();
	}
	
	public ExpandListViewTradeList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public ExpandListViewTradeList(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	
	private void initView() {
		inflater = LayoutInflater.from(context);
		// It is inflated with no parent, so it stays detached until updateFooter adds it.
		footerView = inflater.inflate(R.layout.item_load_more, null);
	}
	
	public final void updateFooter(){
		// A null list and an empty list are treated alike: both hide the footer.
		if(TradeListActivityV2.tradesByDate==null||TradeListActivityV2.tradesByDate.isEmpty()){
			QfLog.logInfo("removeFooterView");
			// The footer count check means removal only happens when a footer is present, and
			// adding happens only when none is present. This keeps the single footer from being
			// added twice.
			if(getFooterViewsCount()>0){
				removeFooterView(footerView);
			}
		}else{
			QfLog.logInfo("addFooter");
			if(getFooterViewsCount()==0){
				addFooterView(footerView);
			}
		}
	}
	
	/**
	 * Returns the same instance that updateFooter adds and removes.
	 */
	public final View getFooterView(){
		return footerView;
	}
}

/*
 * An ExpandableListView that owns one inflated load-more footer and shows it only while the shared
 * TradeListActivityV2.tradesByDate data has entries. The footer is inflated at construction but
 * not attached, so callers must call updateFooter after that data changes to attach or detach it.
 */
package net.cyrabex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import net.cyrabex.android.activity.TradeListActivityV2;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.R;

public class ExpandListViewTradeList extends ExpandableListView{
	private Context context;
	private LayoutInflater inflater;
	private View footerView;
	
	public ExpandListViewTradeList(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	public ExpandListViewTradeList(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initView();
	}

	public ExpandListViewTradeList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}
	
	private void initView() {
		inflater= LayoutInflater.from(context);
		footerView=inflater.inflate(R.layout.load_more_footer, null);
	}
	
	public final void updateFooter(){
		// Null and empty are treated alike, and the footer-count checks keep the footer from being
		// added twice or removed when it is absent.
		if(TradeListActivityV2.tradesByDate==null || TradeListActivityV2.tradesByDate.isEmpty()){
			QfLog.logError("removeFooterView");
			if(getFooterViewsCount()>0){
				removeFooterView(footerView);
			}
			
		}else{
			QfLog.logError("addFooter");
			if(getFooterViewsCount()==0){
				addFooterView(footerView);
			}
		}
		
	}
	
	public final View getFooterView(){
		return footerView;
	}

}

/*
 * A ListView with a non-selectable list_footer_credit_repay footer that is attached once during
 * construction and afterwards only shown or hidden. Nothing here reacts to adapter changes, so
 * callers call updateFooterVisibility after setting the adapter or changing its data.
 */
package net.cyrabex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import net.cyrabex.android.R;

public class ListViewWithFooterCreditRepay extends ListView{
	
	private Context context;
	private LayoutInflater inflater;
	private View footerView;
	
	public ListViewWithFooterCreditRepay(Context context) {
		super(context);
		this.context=context;
		initFooter();
	}
	public ListViewWithFooterCreditRepay(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initFooter();
	}
	public ListViewWithFooterCreditRepay(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initFooter();
	}
	
	//添加footer
	private void initFooter() {
		inflater= LayoutInflater.from(context);
		footerView=inflater.inflate(R.layout.list_footer_credit_repay, null);
		setFooterDividersEnabled(false);
		addFooterView(footerView,null,false);
		updateFooterVisibility();

	}
	
	
	public final void updateFooterVisibility(){
		setFooterDividersEnabled(true);
		// A missing or empty adapter makes the footer GONE, so it takes no space. Once a footer
		// exists, getAdapter returns the list's wrapper, and the wrapper's emptiness follows the
		// wrapped adapter.
		if(getAdapter()==null){
			footerView.setVisibility(View.GONE);
		}else if(getAdapter().isEmpty()){
			footerView.setVisibility(View.GONE);
		}else{
			footerView.setVisibility(View.VISIBLE);
		}
	}
	

}

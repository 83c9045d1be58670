/*
 * A ListView whose list_footer_no_click footer is added at construction as not selectable, so it
 * can't be selected or clicked as a list item. It is shown only while the adapter has items, and
 * getFooterView hands out that same instance.
 */
package net.cyrabex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import net.cyrabex.android.R;

public class ListViewWithFooterNoClick extends ListView{
	private Context context;
	private LayoutInflater inflater;
	private View footerView;
	
	public ListViewWithFooterNoClick(Context context) {
		super(context);
		this.context=context;
		initView();
	}
	public ListViewWithFooterNoClick(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initView();
	}
	public ListViewWithFooterNoClick(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}
	//添加footer
	private void initView() {
		inflater= LayoutInflater.from(context);
		footerView=inflater.inflate(R.layout.list_footer_no_click, null);
		addFooterView(footerView,null,false);
		// This runs before callers can set an adapter, so the footer starts hidden; callers repeat
		// updateFooterVisibility once data arrives.
		updateFooterVisibility();
	}
	
	public final void updateFooterVisibility(){
		setFooterDividersEnabled(true);
		if(getAdapter()==null){
			footerView.setVisibility(View.GONE);
		}else if(getAdapter().isEmpty()){
			footerView.setVisibility(View.GONE);
		}else{
			footerView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns the footer that was inflated and attached in initView.
	 */
	public final View getFooterView(){
		return footerView;
	}

}

/*
 * Shows the four main-menu labels in a list view; no item click is handled here, and toDisplayForm
 * opens TransForm.
 */
package com.gardazo.emv.l2.kernel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.cyrabex.android.R;

public class MainMenuForm extends Activity {

	private ListView menusListView;
	
	/**
	 * The labels are built fresh on each call, numbered 1 to 4 in display order.
	 */
	public List<String> getMenus() {
		List<String> menus=new ArrayList<String>();
		menus.add("1.交易");
		menus.add("2.设置");
		menus.add("3.其他交易");
		menus.add("4.清空日志");
		return menus;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
	
		menusListView =(ListView) findViewById(R.id.listview_menu);
		menusListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, this.getMenus()));
	}
	
	public void toDisplayForm(){
		Intent data=new Intent();		
	    // RESULT_CANCELED, which is 0, serves as the request code, so a result from TransForm
	    // comes back under request code 0.
	    startActivityForResult(new Intent(this,TransForm.class), Activity.RESULT_CANCELED);
    }
	
	
}

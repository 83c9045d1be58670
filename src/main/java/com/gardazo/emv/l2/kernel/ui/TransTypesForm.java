/*
 * Lists every transaction type from TransTypes as labels in a grid. A tap turns the label back
 * into a TransType with parserDisplayLabel and opens TransForm with that type as an intent extra.
 */
package com.gardazo.emv.l2.kernel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.gardazo.emv.l2.kernel.TransType;
import com.gardazo.emv.l2.kernel.TransTypes;

import java.util.ArrayList;
import java.util.List;

import net.cyrabex.android.R;

public class TransTypesForm extends Activity {
	
	
	private GridView grid;
	
		
	public List<String> getTransTypes() {
		List<String> transTypes=new ArrayList<String>();		
		// Labels must round-trip through TransType.parserDisplayLabel, since the click handler
		// recovers the type from the label text alone.
		for(TransType type:TransTypes.getTransTypes()){
			transTypes.add(type.toDisplayLabel());
		}
		return transTypes;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.trans_types);
		grid =(GridView) findViewById(R.id.trans_types_gridview);
		grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, this.getTransTypes()));
		grid.setClickable(true);		
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {		
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String transTypeString=(String)parent.getItemAtPosition(position);
				TransType type = TransType.parserDisplayLabel(transTypeString);				
				toTransForm(type);
			}

			
		});
		
	}
	
	public void toTransForm(TransType type){
		
		Intent data=new Intent();
		Intent intent=new Intent(this,TransForm.class);
		// The key is the TransType class name, the same key TransForm.onCreate reads with
		// getSerializableExtra.
		intent.putExtra(TransType.class.getName(), type);
	    startActivityForResult(intent, Activity.RESULT_CANCELED);
    }
	
	
}

/*
 * Shows the client-manager intro screen, with an agreement checkbox, an action button and a
 * protocol link. Each of the close, action and protocol controls hands its click to its own
 * listener class, which is given this activity.
 */
package net.cyrabex.android.function.clientmanager;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;

public class ClientManagerDefaultActivity extends BaseActivity {
	
	/**
	 * Kept as a package-visible field rather than a local, so classes in this package that are
	 * given the activity can read it.
	 */
	CheckBox checkBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.client_manager_default);

		Button closeButton = (Button) findViewById(R.id.modal_top_back);
		closeButton.setOnClickListener(new DefaultCloseClickListener(this));

		checkBox = (CheckBox) findViewById(R.id.client_default_agree);
		
		View agreeButton = findViewById(R.id.client_default_action);
		agreeButton.setOnClickListener(new DefaultAgreeClickListener(this));		
        
		View protocolButton = findViewById(R.id.client_default_protocol);
		protocolButton.setOnClickListener(new DefaultProtocolClickListener(this));
		
	}
}

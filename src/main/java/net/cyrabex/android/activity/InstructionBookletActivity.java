/*
 * Reuses WebViewActivity with its own layout and manual address, both set before the superclass
 * onCreate runs, then wires the close button.
 */
package net.cyrabex.android.activity;

import android.os.Bundle;

import net.cyrabex.android.R;

/**
 * 使用说明书Activity
 */
public class InstructionBookletActivity extends WebViewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_instruction_booklet);
		url = "http://m.payments.example/qpos/manual";
		super.onCreate(savedInstanceState);

		findViewById(R.id.btn_close).setOnClickListener(
				new InstructionBookletCloseListener(this));
	}
}

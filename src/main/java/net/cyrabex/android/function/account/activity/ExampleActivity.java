/*
 * Shows one full-screen image, chosen by the integer drawable id in the src extra, with a close
 * control whose listener receives this activity.
 */
package net.cyrabex.android.function.account.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;

public class ExampleActivity extends BaseActivity{

	private int src;
	private ImageView imageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, so it comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_example);
		src = getIntent().getIntExtra("src", 0);

		imageView = (ImageView) findViewById(R.id.example_iv);
		imageView.setImageResource(src);
		
		findViewById(R.id.example_iv_close).setOnClickListener((new ExampleActivityCloseListener(this)));

		super.onCreate(savedInstanceState);
	}


}

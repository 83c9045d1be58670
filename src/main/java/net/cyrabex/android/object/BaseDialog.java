/*
 * Shows a message as a dialog-styled activity with no title bar. The text comes from the launching
 * intent's "msg" extra and is put into the layout's message view. The OK button's clicks go to a
 * DialogButtonListener.
 */
package net.cyrabex.android.object;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.base.BaseActivity;

/**
 * 基础dialog类
 */
public class BaseDialog extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 去掉Activity的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested on the line above because window features must be set
		// before content is added here.
		setContentView(R.layout.activity_base_dialog);
		
		Intent intent = getIntent();
		// The launching intent must carry extras with a "msg" entry; the cast needs that value to
		// be a String or null.
		Bundle bd = intent.getExtras();
		String msg = (String) bd.get("msg");
		TextView tv = (TextView) this.findViewById(R.id.msg);
		tv.setText(msg);
		
		Button buttonOK = (Button) this.findViewById(R.id.okbutton2);
		// The listener is handed this activity, so it can act on the dialog that owns the button.
		buttonOK.setOnClickListener(new DialogButtonListener(BaseDialog.this));
    }
}

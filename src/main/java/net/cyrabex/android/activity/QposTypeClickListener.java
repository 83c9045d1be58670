/*
 * Click handler for the reader-type screen that branches on the clicked view's id. Type one stores
 * reader type 0 and opens the settings result, and type two opens the voice-or-Bluetooth chooser.
 * The support row shows dialog 1, the send button goes to the main screen, and back closes this
 * screen.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.R;

final class QposTypeClickListener implements View.OnClickListener {
	final ChooseQPOSTypeActivity activity;

	QposTypeClickListener(ChooseQPOSTypeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (v.getId() == R.id.qpos_type_one) {
			Intent intent = new Intent(this.activity, SettingsResultActivity.class);
			intent.putExtra("result", String.valueOf(true));
			intent.putExtra("isFirst", this.activity.firstLaunch);
			this.activity.startActivity(intent);
			this.activity.finish();

			// tck is blanked only when the stored type was not already 0, so choosing type one
			// again keeps it. This check must run before setReaderType overwrites the old type.
			if (BaseApplication.dataEngine.getReaderType() != 0) {
				BaseApplication.dataEngine.putString("tck", "");
			}
			BaseApplication.dataEngine.setReaderType(0);
		}
		else if (v.getId() == R.id.qpos_type_two) {
			Intent intent = new Intent(this.activity, ChooseVoiceOrBlueActivity.class);
			intent.putExtra("isFirst", this.activity.firstLaunch);
			this.activity.startActivity(intent);
		}
		else if (v.getId() == R.id.support_layout) {
			this.activity.showDialog(1);
		}
		else if (v.getId() == R.id.accb_send_btn) {
			BaseApplication.instance.finishAll();
			Intent intent = new Intent(this.activity, QfMainActivity.class);
			this.activity.startActivity(intent);
		}
		else if (v.getId() == R.id.button_back) this.activity.finish();
	}
}

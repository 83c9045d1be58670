/*
 * Click handler for the connection-mode screen that branches on the clicked view's id. The voice
 * option sets mode 1 and opens key update, and the Bluetooth option either shows dialog 3 or opens
 * Bluetooth pairing. The support, back and send controls show dialog 1, close the screen or return
 * to the main screen.
 */
package net.cyrabex.android.activity;

import android.content.Intent;
import android.view.View;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.R;

final class VoiceOrBlueClickListener implements View.OnClickListener {
	final ChooseVoiceOrBlueActivity activity;

	VoiceOrBlueClickListener(ChooseVoiceOrBlueActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (v.getId() == R.id.voice_option_layout) {
			// This is a chained assignment: readerType gets 1 first, then connectMode gets the
			// same value.
			BaseApplication.connectMode = BaseApplication.readerType = 1;
			Intent intent = new Intent(this.activity, UpdateKeyActivity.class);
			intent.putExtra("isFirst", this.activity.firstLaunch);
			this.activity.startActivity(intent);
		}
		else if (v.getId() == R.id.blue_option_layout) {
			// Either a stored reader type of 1 or a current connectMode of 1 is enough to show
			// dialog 3. For example, choosing voice earlier sets connectMode to 1 and so blocks
			// the direct pairing path.
			if ((BaseApplication.dataEngine.getReaderType() == 1)
				|| (BaseApplication.connectMode == 1)) {
				this.activity.showDialog(3);
			} else {
				Intent intent = new Intent(this.activity, ChooseBondBlueActivity.class);
				intent.putExtra("isFirst", this.activity.firstLaunch);
				this.activity.startActivity(intent);
			}
		}
		else if (v.getId() == R.id.support_layout) {
			this.activity.showDialog(1);
		}
		else if (v.getId() == R.id.button_back) {
			this.activity.finish();
		} else if (v.getId() == R.id.accb_send_btn) {
			BaseApplication.instance.finishAll();
			Intent intent = new Intent(this.activity, QfMainActivity.class);
			this.activity.startActivity(intent);
		}
	}
}

/*
 * Walks a card reader through a key update. onResume prepares either the plug-event path for
 * reader modes 0 and 1, watched by a ReaderStatusReceiver, or the Bluetooth path for mode 2; any
 * other mode closes the screen. The reader and key steps run on threads started from the main
 * thread. readTerminalId and requestKeysUpdate report back by sending Message codes to handler
 * instead of touching views. The flags ready, busy, paused and dialogOpen are shared with the
 * receiver and the static helpers, and they decide whether a read may start and whether an
 * interruption dialog appears.
 */
package net.cyrabex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gardazo.voicemodem.util;

import java.util.HashMap;

import net.cyrabex.android.R;
import net.cyrabex.android.apis.payserver.UpdateKeysRequest;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.base.BaseReaderActivity;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.util.Toaster;

public class UpdateKeysActivity extends BaseReaderActivity {

	/**
	 * Both ids start empty rather than null, so verifyTerminal can compare terminalTid before a
	 * successful read has filled it.
	 */
	String terminalPid = "";

	String terminalTid = "";

	TextView statusText;

	LinearLayout readerPanel;

	RelativeLayout loadingPanel;

	RelativeLayout resultPanel;

	ImageView loadingIcon;

	/**
	 * This is true while no reader work has started. clearReady and the Bluetooth branch of
	 * onResume set it to false, and the back key works only while it is true.
	 */
	boolean ready = true;

	boolean busy = false;

	/**
	 * Set whenever onCreateDialog builds a dialog. While it is true, readTerminalId skips the
	 * read, and neither onResume nor the receiver shows another dialog.
	 */
	boolean dialogOpen = false;

	boolean destroyed = false;

	/**
	 * Set in onPause for reader modes 0 to 2 and cleared at the end of onResume; readTerminalId
	 * skips the modes 0 and 1 read while it is set.
	 */
	boolean paused = false;

	String macAddress;

	private UpdateKeysActivity$ReaderStatusReceiver statusReceiver;

	private boolean receiverRegistered = false;

	BluetoothAdapter bluetoothAdapter = null;

	int maxRetries = 5;

	int retryCount = 0;

	HashMap<String, Object> response;

	Handler handler = new UpdateKeysHandler(UpdateKeysActivity.this);

	// Sends the update request, retrying on timeout up to maxRetries attempts
	static void requestKeysUpdate(UpdateKeysActivity activity, Message message) {
		// Trace with maxRetries 5 and retryCount 0: each pass adds one and runs the request, and
		// the loop repeats while retryCount + 1 <= 5. Passes 1 to 5 run; after the fifth,
		// retryCount is 5 and 6 > 5, so code 6 is sent. retryCount is not reset here, so a later
		// call continues the count and, once it reaches the limit, makes a single attempt.
		do {
			activity.retryCount++;
			activity.response = new UpdateKeysRequest(activity, activity.terminalTid, activity.terminalPid).execute();
			// A reply that did not time out ends the method at once: an error flag sends code 6,
			// and anything else sends 7.
			if (!(Boolean) activity.response.get("timeout")) {
				if ((Boolean) activity.response.get("error")) {
					message.what = 6;
					activity.handler.sendMessage(message);
				} else {
					message.what = 7;
					activity.handler.sendMessage(message);
				}
				return;
			}
		} while (activity.retryCount + 1 <= activity.maxRetries);
		message.what = 6;
		activity.handler.sendMessage(message);
	}

	/**
	 * Shows only the loading panel with its animation and starts the reader check on a new thread.
	 * It touches views, so it must run on the main thread.
	 */
	static void showReaderLoading(UpdateKeysActivity activity) {
		activity.readerPanel.setVisibility(View.GONE);
		activity.loadingPanel.setVisibility(View.VISIBLE);
		activity.resultPanel.setVisibility(View.GONE);
		Animation spin = AnimationUtils.loadAnimation(activity, R.anim.scan_line);
		activity.loadingIcon.setAnimation(spin);
		activity.statusText.setText(R.string.checking_reader);
		new Thread(new UpdateKeysReaderRunnable(activity)).start();
	}

	static void startKeysUpdate(UpdateKeysActivity activity) {
		activity.statusText.setText(activity.getString(R.string.update_key_tip));
		new Thread(new UpdateKeysDecryptRunnable(activity)).start();
	}

	/**
	 * Sets busy and always returns true; clearReady is the matching helper that clears ready and
	 * always returns false.
	 */
	static boolean markBusy(UpdateKeysActivity activity) {
		activity.busy = true;
		return true;
	}

	/**
	 * Reads the terminal ids and reports 11 on success or 2 otherwise. Modes 0 and 1 raise the
	 * volume and read unless the activity is paused or a dialog is open, and mode 2 sets the peer
	 * address and reads unless a dialog is open. Any other mode, or a blocked read, leaves
	 * resultCode at -1 and so reports 2.
	 */
	static void readTerminalId(UpdateKeysActivity activity) {
		int skip = 0;
		int resultCode = -1;
		QfLog.logError("mode:" + BaseApplication.readerMode);
		Message message = Message.obtain();
		if (BaseApplication.readerMode != 0 && BaseApplication.readerMode != 1) {
			if (BaseApplication.readerMode == 2 && !activity.dialogOpen) {
				QfLog.logError("macAddress:" + activity.macAddress);
				activity.cardReader.set_peer_address(activity.macAddress);
			} else {
				skip = 1;
			}
		} else if (!activity.paused && !activity.dialogOpen) {
			util.turnUpVolume(activity);
		} else {
			skip = 1;
		}
		if (skip == 0) {
			QfLog.logError("doGetTerminal");
			resultCode = activity.cardReader.doGetTerminalID(3);
		}
		QfLog.logError("resultCode:" + resultCode);
		if (resultCode == 0) {
			activity.terminalTid = activity.cardReader.getTerminalIDTid();
			activity.terminalPid = activity.cardReader.getTerminalIDPid();
			message.what = 11;
			activity.handler.sendMessage(message);
		} else {
			message.what = 2;
			activity.handler.sendMessage(message);
		}
	}

	static boolean clearReady(UpdateKeysActivity activity) {
		activity.ready = false;
		return false;
	}

	/**
	 * Caches the reader mode into both readerMode and readerType; onResume, onPause and
	 * readTerminalId branch on readerMode.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_keys);

		BaseApplication.instance.activities.add(this);


		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		this.statusText = (TextView) this.findViewById(R.id.status_text);

		this.readerPanel = (LinearLayout) this.findViewById(R.id.reader_panel);
		this.loadingPanel = (RelativeLayout) this
				.findViewById(R.id.loading_panel);
		this.resultPanel = (RelativeLayout) this.findViewById(R.id.result_panel);

		this.loadingIcon = (ImageView) this.findViewById(R.id.loading_icon);

		statusText.setText(R.string.connect_reader);

		BaseApplication.readerType = BaseApplication.readerMode = BaseApplication.dataEngine.getReaderMode();
	}

	/**
	 * dialogOpen is set for every id, even unknown ones that return null. Activity normally calls
	 * this only the first time an id is shown and reuses the dialog afterwards, so dialog 6 keeps
	 * the message built from the response present at that moment.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder;
		String message;
		this.dialogOpen = true;
		switch (id) {

		case 1: // disconnected
			message = getString(R.string.reader_disconnect_retry_again);
			builder = new AlertDialog.Builder(this);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.gotit,
					new UpdateKeysFinishClickListener(this));
			builder.setCancelable(false);
			dialog = builder.create();
			break;

		case 2:
			message = BaseApplication.instance.getErrorMessage("1117");
			builder = new AlertDialog.Builder(this);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.gotit,
					new UpdateKeyLoginClickListener(this));
			builder.setCancelable(false);
			dialog = builder.create();
			break;

		case 3: // resumed after pause
			message = getString(R.string.reader_pause_retry_again);
			builder = new AlertDialog.Builder(this);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.gotit, new UpdateKeysFinishClickListener(this));
			builder.setCancelable(false);
			dialog = builder.create();
			break;

		case 6:

			// Prefers the server's resperr text, then the message looked up for respCode; a
			// response without respCode shows the server-timeout text.
			if (this.response.get("respCode") != null) {
				String respCode = (String) this.response.get("respCode");
				if (this.response.get("resperr") != null && !this.response.get("resperr").equals("")) {
					message = (String)this.response.get("resperr");
				}else {
					message = BaseApplication.instance.getErrorMessage(respCode);
				}
			} else {
				message = this.getResources().getString(
						R.string.server_timeout);
			}
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setTitle(R.string.tip);
			builder2.setMessage(message);
			builder2.setPositiveButton(R.string.ok,
					new UpdateKeysFinishClickListener(this));
			builder2.setCancelable(false);
			dialog = builder2.create();
			break;
		case 7: // terminal id mismatch
			message = getString(R.string.qpos_use_error);
			builder = new AlertDialog.Builder(this);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.gotit, new UpdateKeysFinishClickListener(this));
			builder.setCancelable(false);
			dialog = builder.create();
			break;

		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.destroyed = true;
		BaseApplication.instance.activities.remove(this);

	}

	/**
	 * Every key is consumed by returning true. Only the back key, and only while ready, reaches
	 * the superclass, so back cannot leave the screen once reader work has started.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.ready == true) { // Idle
				super.onKeyDown(keyCode, event);
			}
			return true;

		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause(); // always call the superclass method first

		// The receiver is unregistered only if onResume registered it, because unregistering a
		// receiver that is not registered throws.
		if (statusReceiver != null && receiverRegistered) {

			unregisterReceiver(statusReceiver);
			receiverRegistered = false;
		}
		if (BaseApplication.readerMode == 1 || BaseApplication.readerMode == 0
				|| BaseApplication.readerMode == 2) {
			this.paused = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Plug-event path: while the activity is ready, this shows the reader panel and registers
		// for plug events. After a pause in mid-work, it shows dialog 3 unless the activity is
		// busy or another dialog is open.
		if (BaseApplication.readerMode == 1 || BaseApplication.readerMode == 0)
		{
			if (this.ready) {
				this.readerPanel.setVisibility(View.VISIBLE);
				this.loadingPanel.setVisibility(View.GONE);
				this.resultPanel.setVisibility(View.GONE);

				this.statusText.setText(R.string.connect_reader);

				if (statusReceiver == null) {
					statusReceiver = new UpdateKeysActivity$ReaderStatusReceiver(
							UpdateKeysActivity.this);
				}
				IntentFilter statusFilter = new IntentFilter();
				statusFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
				registerReceiver(statusReceiver, statusFilter);

				receiverRegistered = true;

			}
			if (this.paused && !this.ready && !this.busy && !this.dialogOpen) {
				showDialog(3);

			}
		} else if (BaseApplication.readerMode == 2) {

			// Bluetooth path: while the activity is ready, this shows the loading panel and
			// finishes with a toast if there is no Bluetooth adapter. Otherwise it starts
			// UpdateKeysEnableThread and clears ready, so a later resume does not start the thread
			// again.
			if (this.ready) {
				this.readerPanel.setVisibility(View.GONE);
				this.loadingPanel.setVisibility(View.VISIBLE);
				this.resultPanel.setVisibility(View.GONE);

				Animation spin = AnimationUtils.loadAnimation(this,
						R.anim.scan_line);
				this.loadingIcon.setAnimation(spin);

				this.statusText.setText("");

				if (bluetoothAdapter == null) {
					bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				}
				if (bluetoothAdapter == null) {
					// this device does not support Bluetooth
					Toaster.showShortToast(UpdateKeysActivity.this,
							getString(R.string.not_support_bluetooth));
					finish();
					return;
				}

				this.statusText.setText(R.string.checking_reader);

				if (this.ready) {
					new UpdateKeysEnableThread(UpdateKeysActivity.this).start();
					this.ready = false;
				}

			}
			if (this.paused && !this.ready && !this.busy && !this.dialogOpen) {
				showDialog(3);

			}

		} else {
			finish();
		}
		// paused is cleared last, so the dialog checks above still see that the activity was
		// paused.
		this.paused = false;

	}

	/**
	 * Compares the tid read from the reader with the terminal id kept by dataEngine. A mismatch
	 * shows dialog 7 and stops; a match shows the result panel and starts UpdateKeysLooperRunnable
	 * on a new thread.
	 */
	public final void verifyTerminal() {
		if (!terminalTid.equals(BaseApplication.dataEngine.getTerminalId())) {
			this.showDialog(7);
			return;
		} else {
			this.resultPanel.setVisibility(View.VISIBLE);
			this.readerPanel.setVisibility(View.GONE);
			this.loadingPanel.setVisibility(View.GONE);
			this.statusText.setText(getString(R.string.get_new_key));
			new Thread(new UpdateKeysLooperRunnable(UpdateKeysActivity.this))
					.start();
		}
	}
}

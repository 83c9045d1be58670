/*
 * Runs on the player's worker looper. Each message carries raw audio bytes in msg.obj, which are
 * played through the player's AudioTrack and, in debug mode, also dumped to a timestamped file
 * under /sdcard.
 */
package gardazo.voicemodem;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

class PlayHandler extends Handler {
	final Player player;

	public PlayHandler(Player device, Looper looper) {
		super(looper);
		player = device;
	}

	/**
	 * FileOutputStream truncates an existing file, so two dumps within the same second leave only
	 * the later one.
	 */
	private void logData(byte[] recData) {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);

		if (sdCardExist) {
			Date dt = new Date();
			String fileFolder = "/sdcard/";
			String fileName = "VoiceModem_fskencoded_"
					+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(dt);

			File path = new File(fileFolder);
			File file = new File(fileFolder + fileName);

			try {
				if (!path.exists()) {
					Log.d("TestFile", "Create the path:" + fileFolder);
					path.mkdir();
				}

				if (!file.exists()) {
					Log.d("TestFile", "Create the file:" + fileName);
					file.createNewFile();
				}

				FileOutputStream stream = new FileOutputStream(file);
				stream.write(recData);

				stream.close();
			} catch (Exception e) {
				Log.e("TestFile", "Error on writeFilToSD.");
				e.printStackTrace();
			}
		} else {
			Log.d("TestFile", "SD card is not avaiable/writeable right now.");
		}
	}

	/**
	 * Starts, writes and stops the track once per message. In stream mode, write blocks until the
	 * data is queued, and stop lets the written audio finish playing. msg.obj must be a byte
	 * array, or the cast throws.
	 */
	@Override
	public void handleMessage(Message msg) {
		Tip.d("handler收到消息了");
		byte[] data = (byte[]) msg.obj;

		player.audioTrack.play();
		player.audioTrack.write(data, 0, data.length);
		player.audioTrack.stop();

		Tip.d(data.length + " bytes sent to device");
		if (player.debug) {
			logData(data);
		}
	}
}

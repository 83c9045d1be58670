/*
 * Captures microphone audio on its own thread. It starts the AudioRecord handed in by Recorder,
 * reads recBufSize-byte chunks while the static Recorder.isRecording stays true, and passes each
 * chunk to recorder.codec.dataIn. When logSound is set, it also writes the raw audio to a
 * timestamped /sdcard file. After the loop it stops and releases the AudioRecord itself.
 */
package gardazo.voicemodem;

import android.media.AudioRecord;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

class RecordThread extends Thread {
	final Recorder recorder;
	private AudioRecord audioRecord;
	private int recBufSize;
	private boolean logSound = false;
	private FileOutputStream stream;

	public RecordThread(Recorder device, AudioRecord audioRecord,
			int recBufSize) {
		super();
		recorder = device;
		Tip.d(" creating Recorder worker");
		this.audioRecord = audioRecord;
		this.recBufSize = recBufSize;
	}

	@Override
	public void run() {
		// raises the recording thread's priority to urgent audio
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
		try {
			// With no mounted storage the thread returns before startRecording, so nothing is
			// captured.
			if (logSound) {
				boolean sdCardExist = Environment.getExternalStorageState()
						.equals(android.os.Environment.MEDIA_MOUNTED);

				if (sdCardExist) {
					Date dt = new Date();
					String fileFolder = "/sdcard/";
					String fileName = "VoiceModem"
							+ new SimpleDateFormat("yyyyMMdd_HHmmss")
									.format(dt);

					File path = new File(fileFolder);
					File file = new File(fileFolder + fileName);

					try {
						if (!path.exists()) {
							Log.d("VoiceModem", "Create the path:" + fileFolder);
							path.mkdir();
						}

						if (!file.exists()) {
							Tip.d("Create the file:" + fileName);
							file.createNewFile();
						}
					} catch (Exception e) {
						Tip.d("Error on writeFilToSD.");
						e.printStackTrace();
					}

					stream = new FileOutputStream(file);
				} else {
					Tip.d("SD card is not avaiable/writeable right now.");
					return;
				}
			}

			int count;
			byte[] readBuf = new byte[recBufSize];

			audioRecord.startRecording();

			// The flag is checked only between reads, so stopping takes effect after the current
			// read returns.
			while (recorder.isRecording) {
				count = audioRecord.read(readBuf, 0, recBufSize);
				// A read of 0 or a negative error code is skipped. Each chunk is copied because
				// readBuf is reused by the next read.
				if (count > 0) {
					byte[] data = new byte[count];
					System.arraycopy(readBuf, 0, data, 0, count);
					recorder.codec.dataIn(data);

					if (logSound) {
						stream.write(data);
					}
				}
			}

			if (logSound) {
				stream.close();
			}

			audioRecord.stop();
			audioRecord.release();
			Tip.d("Recorder worker stopped");
		} catch (java.lang.Throwable x) {
			Tip.d("Recorder worker failed: " + x);
			x.printStackTrace();
		}
	}
}

/*
 * Sets up microphone capture and hands it to a RecordThread that feeds codec. stopRecorder only
 * clears the flag the thread polls; the thread then stops and releases the AudioRecord.
 */
package gardazo.voicemodem;

import android.media.AudioRecord;
import android.media.MediaRecorder;

public class Recorder {
	AudioRecord audioRecord;
	Codec codec;
	int recBufSize;
	/**
	 * Static, so one flag is shared by every Recorder and every RecordThread.
	 */
	static boolean isRecording = false;
	private boolean debug = true;

	public Recorder(Codec c) {
		Tip.d(" creating Recorder");
		codec = c;
	}

	public void setDebugMode(boolean dbg) {
		debug = dbg;
	}

	public void startRecorder(int recBitRate, int channelCfg, int bitFormat) {
		recBufSize = AudioRecord.getMinBufferSize(recBitRate, channelCfg,
				bitFormat);

		Tip.d("recBufSize=" + Integer.toString(recBufSize));

		// Set before the thread starts so its loop does not exit at once.
		isRecording = true;
		// Reads are at least 4096 bytes and the record buffer ten times that, e.g. a minimum of
		// 1024 gives 4096-byte reads and a 40960-byte buffer.
		if (recBufSize < 4096) {
			recBufSize = 4096;
		}
	
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				recBitRate, channelCfg, bitFormat, recBufSize * 10);
		
		RecordThread rt=new RecordThread(this, audioRecord, recBufSize);
		rt.start();

	}

	public void stopRecorder() {
		isRecording = false;
	}
}

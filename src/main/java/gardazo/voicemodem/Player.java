/*
 * Queues byte arrays to a worker thread that plays them through an AudioTrack. start must run
 * before play, since it creates the track, the thread and mHandler. stop quits the looper, waits
 * for the thread and then releases the track.
 */
package gardazo.voicemodem;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

public class Player {
	AudioTrack audioTrack;
	public Handler mHandler;
	int playBufSize;
	boolean debug;
	PlayThread worker;

	public Player() {
		Tip.d(" creating Player");
	}

	public void play(byte[] data) {
		Message msg = new Message();

		msg.obj = data;
		mHandler.sendMessage(msg);
		Tip.d("Sent data to worker ");
	}

	public void setDebugMode(boolean dbg) {
		debug = dbg;
	}

	/**
	 * The track buffer is twenty times the minimum size: twice the minimum, then times ten.
	 * getLooper blocks until the worker's looper exists, so mHandler is ready on return.
	 */
	public void start(int playBitRate, int channelCfg, int bitFormat, float vol) {

		playBufSize = AudioTrack.getMinBufferSize(playBitRate, channelCfg,
				bitFormat) * 2;

		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, playBitRate,
				channelCfg, bitFormat, playBufSize * 10,
				AudioTrack.MODE_STREAM);

		worker = new PlayThread(this);
		worker.start();
		mHandler = new PlayHandler(this, worker.getLooper());
	}

	/**
	 * Looper.quit drops messages still queued, so unplayed data is lost; join waits out a write in
	 * progress before release.
	 */
	public void stop() {
		if (audioTrack != null) {
			worker.getLooper().quit();
			try {
				worker.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}

			audioTrack.release();
			audioTrack = null;
			Tip.d("Player worker is being stopped");
		}
	}
}

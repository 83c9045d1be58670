/*
 * A named HandlerThread that supplies the looper on which PlayHandler receives Player's messages.
 */
package gardazo.voicemodem;

import android.os.HandlerThread;

class PlayThread extends HandlerThread {
	final Player player;

	public PlayThread(Player device) {
		super("voice play thread");
		this.player = device;
		Tip.d(" creating Player worker");
	}

	@Override
	public void run() {
		super.run();
	}
}

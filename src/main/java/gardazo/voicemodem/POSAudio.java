/*
 * Carries POS frames over the phone's audio path. write() encodes bytes into PCM with the Codec
 * and plays them through the Player, while the Recorder, fed by the same Codec, captures incoming
 * audio that read() pulls out as decoded messages. start() runs lazily: write() calls it, so
 * sending works without an explicit start. The last frame written is kept so that read() can
 * discard a reply identical to it as an echo. The recorder and player are static, so every
 * instance shares the pair most recently created.
 */
package gardazo.voicemodem;

import android.media.AudioFormat;
import android.os.Build;

public class POSAudio extends POS {
	/**
	 * 441 * 100 = 44100 samples per second, used for both playback and recording.
	 */
	private final int frequency = 441 * 100;
	private final int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	protected boolean ignore_first_reply = false;
	/**
	 * Holds the text of the last frame passed to write(). read() compares each decoded reply
	 * against it.
	 */
	private String wrote = "";
	private int reply_count = 0;
	
	/**
	 * Static: each constructor call and each fresh start() replaces these for all instances.
	 */
	protected static  Recorder recorder ;
	protected static Player player;
	protected Codec codec;



	public POSAudio() {
		Tip.d("creating VoiceModem");
		codec = new Codec();
		recorder = new Recorder(codec);
		player = new Player();
	}

	private void startPlayer() {
		player.start(frequency,channelConfiguration,audioEncoding,0.7f);
	}

	private void startRecorder() {
		recorder.startRecorder(frequency,channelConfiguration,audioEncoding);
	}

	public void powerOff() {
		//DO NOTHING
	}

	/**
	 * Returns whatever message the codec has decoded, or an empty array when it has none or the
	 * reply was an echo.
	 */
	public byte[] read() {
		byte[] reply = new byte[0];
		reply = codec.readMessage();
		String sreply = new String(reply);

		if (reply.length > 0) {
	        // A reply that equals the last written frame, compared as Strings in the default
	        // charset, is treated as our own transmission heard back. The codec is reset and
	        // nothing is returned.
	        if (sreply.equals(wrote)){
	        	codec.reset();
	            Tip.i("Echo Ignored");
	            reply_count = 1;
	            reply = new byte[0];
	            return reply;
			} 
	        Tip.d(reply.length + " bytes received");
	        Tip.i("READ  :" + util.byteArray2Hex(reply));
	        LogFileConfig.writeLog("READ :" + util.byteArray2Hex(reply));
		}
		return reply;
	}

	public void reset() {
		codec.reset();
	}

	/**
	 * Goes through write(), so it also starts the audio devices and records eight zero bytes as
	 * the echo text. A later reply of eight zeros is therefore dropped.
	 */
	public void sendDummy() {
		byte[] dummy = new byte[] { (byte) 0x00, (byte) 0x00, (byte) 0x00,
				(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
		write(dummy);
	}

	public void setCodecDebug(int n) {
		codec.java_set_debug(n);
	}

	public void setDebugMode(int iMode) {

        player.setDebugMode(false);
        codec.setDebugMode(iMode);

	}

	public void setCS(int n){
	}

	public void setCS(String sysname){
	}


	public void setFreq(int bottom,int top) {
		codec.java_set_freq(bottom, top);
	}

	public void setSensibility(int sensibility) {
		codec.java_set_sensibility(sensibility);
	}

	public void shutDown() {
		String model = Build.MODEL;
		// The isRunning guard makes a second shutDown() a no-op.
		if (isRunning) {
			isRunning = false;
			recorder.stopRecorder();
			player.stop();
			if(model.equals("")||model.equals("")){
				sleep_ms(3500);
			}
			else{
				sleep_ms(500);
			}
		}
	}

	/**
	 * Builds a new Recorder and Player only when not already running, then waits 300 ms. It
	 * returns true in every case.
	 */
	public boolean start() {
		if (isRunning == false) {
			isRunning = true;
			recorder = new Recorder(codec);
			player = new Player();
			startRecorder();
			startPlayer();
			sleep_ms(300);
		}
		return true;
	}

	/**
	 * The frame text is stored before start() so read() can spot its echo. reply_count is cleared
	 * for the new exchange.
	 */
	public void write(byte[] data) {
		wrote = new String(data);
		start();
		reply_count = 0;
		byte[] outpcm = codec.encode(data);
		codec.reset();
		player.play(outpcm);
		Tip.d(data.length + " bytes sent to Player");
		Tip.i("WRITE:" + util.byteArray2Hex(data));
		Tip.d("resetting codec");
	}
}

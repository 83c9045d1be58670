/*
 * Wraps a native modem library: received bytes go in through dataIn, decoded messages come out
 * through readMessage, and encode turns outgoing bytes into signal data. A private lock keeps
 * dataIn and readMessage from overlapping inside the native code, while encode and the setters run
 * unlocked.
 */
package gardazo.voicemodem;

import android.util.Log;

import java.util.ArrayList;

public class Codec {
    static {
        // Loaded once per class. A failure is logged and rethrown, so the class fails to
        // initialise and every use of Codec throws.
        try {
            System.loadLibrary("falgo-jni");
        } catch (Throwable anything) {
            Log.e("JNI", anything.toString());
            throw new RuntimeException(anything);
        }
    }

    /**
     * Zero-length array used only as the monitor for dataIn and readMessage.
     */
    private byte[] buf_lock = new byte[0];
    private static ArrayList<Byte> inBuf = new ArrayList<Byte>();

    /**
     * The encoder is initialised and debug level 1 and mode 0 are set before the object is
     * returned.
     */
    public Codec() {
        java_init_encode();
        java_set_debug(1);
        java_set_mode(0);
    }

    public void dataIn(byte[] data) {
        synchronized (buf_lock) {
            java_dataIn(data);
        }
    }

    public byte[] encode(byte[] paras) {
        return java_encode(paras);
    }

    public native void java_set_wave_para(int baud, int sampleRate,
            float startFreq0, float endFreq0, float startFreq1, float endFreq1);

    public native void java_set_algo_para(int x1, int x2, int x3, int x4, int x5);

    public native void java_set_mode(int mode);

    public native void java_set_psk_para(int baud, int sample, int carrier,
            int up, int down, int vco, int d, int t, int pllp, int pllq,
            int fftSize);

    public native void java_set_freq(int fSys, int fCar);

    public native void java_init_encode();

    public native void java_train();

    public native void java_dataIn(byte[] dst);

    public native byte[] java_readMessage();

    public native void java_set_sensibility(int value);

    public native void java_set_debug(int value);

    public native byte[] java_encode(byte[] dst);

    public native byte[] java_new_encode(byte[] dst);

    public native byte[] java_get_byte_array(int dst_len);

    public native void java_reset();

    public byte[] readMessage() {
        synchronized (buf_lock) {
            return java_readMessage();
        }
    }

    public void setDebugMode(int mode) {
        java_set_debug(mode);
    }

    public void setMode(int mode) {
        java_set_mode(mode);
    }

    private void sychronized(byte[] in) {

    }

    public void reset() {
        java_reset();
    }

}

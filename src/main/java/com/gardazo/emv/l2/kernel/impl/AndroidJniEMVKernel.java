/*
 * Runs card processing in the native emv-l2 library. doInit stores the listener and then runs
 * native setup. doRelease closes the streams and then releases native resources. setTransType
 * passes the code down as a byte, and subclasses still supply startEMVTrans.
 */
package com.gardazo.emv.l2.kernel.impl;

import com.gardazo.emv.l2.kernel.ICCTradeData;
import com.gardazo.emv.l2.kernel.KernelListener;

/**    <p>基于JNI本地库的EMV内核</p>  */
@SuppressWarnings("JniMissingFunction")
public abstract class AndroidJniEMVKernel extends AndroidEMVKernel {

    static {
        // Loaded once, when the class is initialised. If the library is absent, class
        // initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("emv-l2");
    }

    public void display(byte[] message) {
        display(new String(message));
    }

    @Override
    public void doInit(KernelListener kernelListener) {
        super.doInit(kernelListener);
        // The listener is set first. Then come native init with the "static/" public-key path,
        // connect, and initCardReader; connect is empty unless overridden.
        init("static/");
        connect();
        initCardReader();
    }

    @Override
    public void doRelease() {
        super.doRelease();
        release();
    }

    public native ICCTradeData getICCTradeData();

    public native ICCTradeData getIssueICCTradeData();

    public native void init(String publicKeyPathName);

    public native void initCardReader();

    public native int release();

    public native void setPlatformRespCode(byte[] buffer);

    @Override
    public void setTransType(int transType) {
        // The cast keeps only the low 8 bits, so 256 becomes 0.
        setTransTypeCode((byte) transType);
    }

    public native void setTransTypeCode(byte transType);

    public native int startPaymentConfirm();

    public native int startPaymentRequest();

    public native String welcome();
}

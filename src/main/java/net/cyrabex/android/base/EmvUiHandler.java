/*
 * Kernel UI callback adaptor created for each payment and passed to doInit; its only override logs
 * PIN requests and does nothing else.
 */
package net.cyrabex.android.base;

import android.annotation.SuppressLint;

import com.gardazo.emv.l2.kernel.impl.AndroidHandlerAdaptor;

import net.cyrabex.android.util.QfLog;

@SuppressLint("HandlerLeak")
final class EmvUiHandler extends AndroidHandlerAdaptor {

    final EmvPaymentHandler emvService;

    EmvUiHandler(EmvPaymentHandler emvService) {
        this.emvService = emvService;
    }

    @Override
    public final void handleGetPin() {
        QfLog.logError("UiHandler handleGetPin");
    }
    
    
}

/*
 * Reversal request started by handleScriptFailure; its outcome callbacks report back through the
 * owning EmvPaymentHandler's context and handler, so both must already be set.
 */
package net.cyrabex.android.base;

import android.content.Context;

import net.cyrabex.android.apis.payserver.RetryRequest;
import net.cyrabex.android.util.QfLog;
import net.cyrabex.android.R;

final class PaymentResultCallback extends RetryRequest {

    final EmvPaymentHandler emvService;

    PaymentResultCallback(EmvPaymentHandler emvService, Context context, int retry, int payType) {
        super(context, retry, payType);
        this.emvService = emvService;
    }

    
     @Override
     public final void onSuccess(){
    
        // Success and error do the same thing: they rewrite payResult to code 1 with the reversal
        // text and an empty detail, then send 108.
        BaseApplication.payResult.setCode(1);
        String message = emvService.context.getString(R.string.trade_reversal);
        BaseApplication.payResult.setMessage(message);
        BaseApplication.payResult.setDetail("");
        emvService.handler.sendEmptyMessage(108);
        QfLog.logError("handler.sendEmptyMessage(MSG_PAYMENT_ERROR)");
    }

     @Override
     public final void onTimeout(){
    	
        // A timeout leaves payResult unchanged and sends only 109.
        emvService.handler.sendEmptyMessage(109);
        QfLog.logError("handler.sendEmptyMessage(MSG_PAYMENT_UNKNOW)");
    }

    @Override
    public final  void onError(){

        BaseApplication.payResult.setCode(1);
        String message = emvService.context.getString(R.string.trade_reversal);
        BaseApplication.payResult.setMessage(message);
        BaseApplication.payResult.setDetail("");
        emvService.handler.sendEmptyMessage(108);
    }
}

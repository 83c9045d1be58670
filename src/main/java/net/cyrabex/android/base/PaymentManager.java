/*
 * Static facade that forwards payment calls to a PaymentService. Every getInstance call installs a
 * new EmvPaymentHandler, so setContext and setHandler must be called on the returned instance
 * after the last getInstance and before startPayment. The static methods use whichever handler was
 * installed most recently.
 */
package net.cyrabex.android.base;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

final public class PaymentManager {

    private static PaymentManager instance = null;

    private int state = 0;
    private static PaymentService paymentService;

    private Handler handler;
    private Context context ;

           
    
    private PaymentManager() {
    }

    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
            
        }
        // Runs even when the instance already exists, replacing the service along with its
        // context, handler and kernel.
        paymentService = new EmvPaymentHandler();
        return instance;
    }
    
    public static void startPayment(HashMap<String, String> dataMap) {
         paymentService.startPayment(dataMap);
    }
    
    

    public static void release(){
         paymentService.release();
    }
    
    
    public static void confirmPayment(){
        paymentService.confirmPayment();
    }
    
    
    
    public final void setContext(Context context){
        this.context = context ;
        PaymentManager.paymentService.setContext(context);
    }
    
    
    public final void setHandler(Handler handler){
        this.handler = handler;
        PaymentManager.paymentService.setHandler(this.handler);
    }
    
    
   
    
    
}

/*
 * Contract for a payment backend: set context and handler, start from a key/value map, confirm,
 * then release.
 */
package net.cyrabex.android.base;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

public interface PaymentService {
	
    void release();
    
    void setContext(Context context);
    void setHandler(Handler handler);
	void startPayment(HashMap<String, String> dataMap) ;
	void confirmPayment();
}

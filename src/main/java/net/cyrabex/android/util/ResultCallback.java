/*
 * Callbacks that receive a result map on success, on failure or with a type code, plus a readiness
 * check.
 */
package net.cyrabex.android.util;

import java.util.HashMap;

public interface ResultCallback {

    public void onSuccess(HashMap<String, Object>  result);

    public void onFailure(HashMap<String, Object>  result);
    
    public void onResult(int type, HashMap<String, Object>  result);

    public boolean isReady();
}

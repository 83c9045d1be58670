/*
 * Three callbacks, each receiving results as a map of named values.
 */
package net.cyrabex.android.util;

import java.util.HashMap;

public interface LogCallback {
    void onComplete(HashMap<String, Object> params);

    void onError(HashMap<String, Object> params);

    void onResult(HashMap<String, Object> params);
}

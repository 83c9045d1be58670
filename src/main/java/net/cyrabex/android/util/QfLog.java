/*
 * Static logging helpers: info, error and debug messages reach the Android log only when enabled
 * is true, while exceptions are also written to an error file under the app's storage root.
 */
package net.cyrabex.android.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import net.cyrabex.android.base.StoragePaths;

import org.apache.commons.io.FileUtils;

public final class QfLog {
	static String tag = "QF";
	/**
	 * Off by default, which silences the Android log output of every method.
	 */
	static Boolean enabled = false;

    public static void logException(Exception e){
        if(enabled){
            Log.e(tag,e.toString());
        }
        // The file name is appended directly, so getRootPath must end with a separator; each call
        // overwrites the file with the latest exception.
        File file = new File(StoragePaths.getRootPath() + "error.text");
        try {
            FileUtils.writeStringToFile(file, e.toString(), "utf-8");
        } catch (IOException e2) {
            
        }
    }
    public static void logInfo(String result){
        if(enabled){
            Log.i(tag,result);
        } 
    }
    public static void logError(String url){
        if(enabled){
            Log.e(tag,url);
        } 
    }
    public static void logDebug(String result){
        if(enabled){
            Log.d(tag,result);
        }
    }
}

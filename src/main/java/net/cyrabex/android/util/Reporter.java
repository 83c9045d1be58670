/*
 * Device reporting helpers: static methods read the current network access mode and the telephony
 * device id from a Context. The class also keeps a single instance, created at class load, that
 * starts a background HandlerThread and holds a Handler on its looper.
 */
package net.cyrabex.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class Reporter extends Activity{
	private final Handler handler;
	private static final Reporter instance = new Reporter();
	private static int counter = 1;
	
	private Reporter(){
		HandlerThread thread = new HandlerThread("Reporter");
		thread.start();
		handler = new Handler(thread.getLooper());
	}
	
	public static String getNetworkAccessMode(Context context){
		String networkType;
		ConnectivityManager connectivityManager;
		NetworkInfo networkInfo;
		
		try{
			//权限读取开通
			int statusState = context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName());
	        if (statusState != PackageManager.PERMISSION_GRANTED) {
	        	networkType = "Unknown";
	        } else {
				connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        	if(null != connectivityManager){
	        		networkInfo = connectivityManager.getActiveNetworkInfo();
	        		networkType = networkInfo.getTypeName().toLowerCase(Locale.US);
	        		if(!networkType.equals("wifi")){
	        			// Non-Wi-Fi connections are named by their extra info, such as an APN
	        			// name, lowercased with the default locale.
	        			networkType = networkInfo.getExtraInfo().toLowerCase();
	            	}
	        		
	        		if(null == networkType){
	        			networkType = "Unknown"; 
	        		}
	        	} else {
	        		networkType = "Unknown"; 
	        	}
	        }
		} catch(Exception e){
			// Any failure, for example no active network so networkInfo is null, ends here and
			// yields "Unknown".
			QfLog.logDebug("getNetworkAccessMode Error");
			networkType = "Unknown";
		}
		
		return networkType;
	}
	
   public static String getDeviceId2(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice;
		// Requires the phone-state permission and can return null when no id is available.
		tmDevice = tm.getDeviceId();
		return tmDevice;
	}
}

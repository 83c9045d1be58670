/*
 * Turns the JSON reply of a contact list request into a Bundle for the handler given to the
 * constructor. The reply's respcd and resperr strings are copied into the bundle as respCode and
 * resperr. Only when respCode is 0000 are the nested data and list strings parsed, where list
 * holds a head array of column names and a body array of row objects. Each row becomes a map from
 * column name to string value, and a non-empty result is stored in ListCache, with only its key
 * put in the bundle.
 */
package com.cyrabex.android.presenter.function.clientmanager;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.ListCache;
import net.cyrabex.android.util.QfLog;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ContactListResponseParser extends RequestCallback {

	public ContactListResponseParser(Handler handler){
		super(handler);
	}

	@Override
	protected final Bundle parseJson(String jsonStr) {
		Bundle bundle = new Bundle();
		
		int result = -1;
    	String respCode = null;
        if (jsonStr == null || jsonStr.length() <= 0){
			result = -1;
			QfLog.logInfo("jsonStr is null or jsonStr.length is 0");	
		}else{

            try {
            	JSONObject jsonObject = new JSONObject(jsonStr);
            	JSONArray headJsonArray = null;
            	JSONArray bodyJsonArray = null;
            			
				respCode = jsonObject.getString("respcd");
				String resperrString = jsonObject.getString("resperr");
				bundle.putString("respCode", respCode);
				bundle.putString("resperr", resperrString);

				// json_return is 1 for any code once the top level parses, so a reader must check
				// respCode to tell success from failure; empty input or any exception gives -1.
				if (respCode!= null && respCode.equals("0000")) {
					String dataString = null;
					String listString = null;
					
					//手动解析
					if(jsonObject.has("data")){
						// data and list are themselves JSON text, so each level is read as a
						// string and parsed again; a missing or empty level skips the rest and
						// leaves no json_cache_key in the bundle.
						dataString = jsonObject.getString("data");
						if( dataString != null && !dataString.equals("") ){
							jsonObject = new JSONObject(dataString);
							
							if(jsonObject.has("list")){
								listString = jsonObject.getString("list");
								if(listString != null && !listString.equals("")){
									jsonObject = new JSONObject(listString);
									String headString;
									String bodyString;
									headString = jsonObject.getString("head");
									bodyString = jsonObject.getString("body");
									headJsonArray = new JSONArray(headString);
									bodyJsonArray = new JSONArray(bodyString);
									
									ArrayList<HashMap<String, Object>> parsedList = new ArrayList<HashMap<String, Object>>();
									for (int i = 0; i < bodyJsonArray.length(); i++) {
										HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
										JSONObject item = bodyJsonArray.getJSONObject(i);
										for (int j = 0; j < headJsonArray.length(); j++) {
											// optString gives an empty string for a column missing
											// from the row, so each map has one entry per distinct
											// head column; for example, head [name, mobile] with
											// row {name: A} gives {name=A, mobile=}.
											itemHashMap.put(headJsonArray.optString(j), item.optString(headJsonArray.optString(j)));
										}
										parsedList.add(itemHashMap);
									}
									if (parsedList.size()>0) {
										// A fresh random UUID is the cache key, and
										// it reaches the handler through json_cache_key.
										String cacheKey = ListCache.getInstance().put(parsedList);
										bundle.putString("json_cache_key", cacheKey);
										QfLog.logError("解析后的list = " + parsedList.toString());
									}
								}
							}
						}
					}
					result = 1;
				}else{
					result = 1;
				}
			} catch (Exception e) {
				QfLog.logException(e);
				result = -1;
				// The catch keeps any respCode and resperr already put, and the final put below
				// writes the same -1 again.
				bundle.putInt("json_return", result);
			}

		}
        
        bundle.putInt("json_return", result);
		
		return bundle;
	}

}

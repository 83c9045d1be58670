/*
 * An Activity that only carries fields: a JSON object with matching text that starts as an empty
 * object, an HTTP engine and a map of string parameters.
 */
package net.cyrabex.android.apis.payserver;

import android.app.Activity;

import java.util.HashMap;

import net.cyrabex.android.engine.HttpEngine;

import org.json.JSONObject;

public class Management extends Activity {
	public JSONObject json = new JSONObject();
	public String jsonText = "{}";

	public HttpEngine engine = new HttpEngine();
	private Boolean enabled = false;
	public HashMap<String, String> params =  new HashMap<String, String>();
}

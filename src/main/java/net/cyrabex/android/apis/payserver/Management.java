package net.cyrabex.android.apis.payserver;

import android.app.Activity;

import java.util.HashMap;

import net.cyrabex.android.engine.SslConfig;

import org.json.JSONObject;

/**
 * Holds public request state; jsonText starts as an empty JSON object.
 */
public class Management extends Activity {
	public JSONObject json = new JSONObject();
	public String jsonText = "{}";

	public SslConfig engine = new SslConfig();
	private Boolean enabled = false;
	public HashMap<String, String> params =  new HashMap<String, String>();
}

/*
 * An Activity subclass holding only a JSON params object, its text form, an Engine, a running flag
 * and an extras map.
 */
package net.cyrabex.android.model.management;

import android.app.Activity;

import java.util.HashMap;

import net.cyrabex.android.engine.Engine;

import org.json.JSONObject;

public class Management extends Activity
{

    public JSONObject jsonParams = new JSONObject();
    public String jsonText = "{}";
    public Engine engine = new Engine();

    private Boolean running = false;

    public HashMap extras = new HashMap();

}

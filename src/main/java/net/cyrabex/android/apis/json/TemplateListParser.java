/*
 * Turns the template-list reply into a Bundle for RequestCallback. parseJson always sets
 * json_return: 1 when the JSON was read, and -1 for empty text or any failed lookup. It copies
 * respcd and resperr. When respcd is "0000" and data is present, it builds one map per body row by
 * pairing each cell with the head column name at the same position.
 */
package net.cyrabex.android.apis.json;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;

import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.QfLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 短信模板列表 (/membercard/v2/template/list)
 * <p>
 * 返回: {"respcd","resperr","data":{"template_list":{"head":[...],"body":[[...],...]}}},
 * head 为列名 (id, title, tag, content, createtime, modifytime)。
 * 成功时 bundle 中 "template_list" 为 ArrayList&lt;HashMap&lt;String,String&gt;&gt;。
 */
public final class TemplateListParser extends RequestCallback {

	public TemplateListParser(Handler handler) {
		super(handler);
	}

	@Override
	protected final Bundle parseJson(String jsonStr) {
		Bundle bd = new Bundle();
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject json = new JSONObject(jsonStr);
				// A missing respcd or resperr throws, so such a reply is reported as a parse
				// failure (-1) rather than as an error code.
				String respcd = json.getString("respcd");
				String resperr = json.getString("resperr");
				bd.putString("respCode", respcd);
				bd.putString("resperr", resperr);
				// A code other than "0000" still ends with json_return 1, so callers must check
				// respCode before reading template_list, which is absent then.
				if (respcd != null && respcd.equals("0000") && json.has("data")) {
					JSONObject data = json.getJSONObject("data");
					ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
					// Without a template_list object the list is still stored, just empty.
					if (data.has("template_list")) {
						JSONObject templates = data.getJSONObject("template_list");
						JSONArray head = templates.getJSONArray("head");
						JSONArray body = templates.getJSONArray("body");
						for (int i = 0; i < body.length(); i++) {
							JSONArray row = body.getJSONArray(i);
							HashMap<String, String> map = new HashMap<String, String>();
							// The loop stops at the shorter of head and row, so a row of 4 cells
							// under 6 column names gives a map with 4 keys, and cells beyond the
							// head have no column and are dropped.
							for (int p = 0; p < head.length() && p < row.length(); p++) {
								map.put(head.optString(p), row.optString(p));
							}
							list.add(map);
						}
					}
					bd.putSerializable("template_list", list);
				}
				bd.putInt("json_return", 1);
			} catch (Exception e) {
				QfLog.logException(e);
				bd.putInt("json_return", -1);
			}
		} else {
			bd.putInt("json_return", -1);
			QfLog.logInfo("jsonStr is null or jsonStr.length is 0");
		}
		return bd;
	}

}

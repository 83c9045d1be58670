/*
 * Reads a shop profile reply that holds a shopinfo object into one map, stores the map in
 * ListCache and puts its key under json_cache_key in the inherited result Bundle. It overrides
 * onDataParsed rather than parseJson, so it writes no json_return or respCode itself and lets
 * JSONException escape to its caller. Plain fields are copied as strings when present, and links
 * is converted with Gson into a list of maps.
 */
package net.cyrabex.android.apis.json;

import android.os.Handler;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.ListCache;
import net.cyrabex.android.util.QfLog;

/**
 * 获取店铺信息
 */
public final class ShopInfoResponse extends RequestCallback {

	public ShopInfoResponse(Handler handler) {
		super(handler);
	}

	@Override
	protected void onDataParsed(String jsonStr) throws JSONException {

		// Empty input returns before any map is built, so no cache key is written.
		if (jsonStr == null || jsonStr.equals("")) {
			return;
		}

		JSONObject jsonObj = new JSONObject(jsonStr);
		ArrayList<HashMap<String, Object>> dataCache = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> valueMap = new HashMap<String, Object>();

		// shopinfo
		if (jsonObj.has("shopinfo")) {
			String shopinfoStr = jsonObj.getString("shopinfo");

			// An empty shopinfo string also returns early and skips the cache.
			if (shopinfoStr == null || shopinfoStr.equals("")) {
				return;
			}

			JSONObject shopinfo = new JSONObject(shopinfoStr);
			QfLog.logError("shopinfo返回成功 = " + shopinfo);
			// userid 操作人
			if (shopinfo.has("userid")) {
				// Each optional field is copied only when its key exists, so absent fields are
				// missing from the map rather than stored as empty.
				valueMap.put("userid", shopinfo.getString("userid") != null ? shopinfo.getString("userid") : "");
			}
			// mobile 手机号码
			if (shopinfo.has("mobile")) {
				valueMap.put("mobile", shopinfo.getString("mobile") != null ? shopinfo.getString("mobile") : "");
			}
			// province 省编号
			if (shopinfo.has("province")) {
				valueMap.put("province", shopinfo.getString("province") != null ? shopinfo.getString("province")
						: "");
			}
			// city 城市编号
			if (shopinfo.has("city")) {
				valueMap.put("city", shopinfo.getString("city") != null ? shopinfo.getString("city") : "");
			}
			// address 地址
			if (shopinfo.has("address")) {
				valueMap.put("address", shopinfo.getString("address") != null ? shopinfo.getString("address") : "");
			}
			// keyword 线上搜索关键字
			if (shopinfo.has("keyword")) {
				valueMap.put("keyword", shopinfo.getString("keyword") != null ? shopinfo.getString("keyword") : "");
			}
			// notice 最新消息
			if (shopinfo.has("notice")) {
				valueMap.put("notice", shopinfo.getString("notice") != null ? shopinfo.getString("notice") : "");
			}
			// outno 外部编号号
			if (shopinfo.has("outno")) {
				valueMap.put("outno", shopinfo.getString("outno") != null ? shopinfo.getString("outno") : "");
			}
			// bgimg 背景图片
			if (shopinfo.has("bgimg")) {
				valueMap.put("bgimg", shopinfo.getString("bgimg") != null ? shopinfo.getString("bgimg") : "");
			}
			// avatar 头像
			if (shopinfo.has("avatar")) {
				valueMap.put("avatar", shopinfo.getString("avatar") != null ? shopinfo.getString("avatar") : "");
			}
			// shop_hours 营业时间
			if (shopinfo.has("shop_hours")) {
				valueMap.put("shop_hours", shopinfo.getString("shop_hours") != null ? shopinfo.getString("shop_hours")
						: "");
			}
			// intro 简介
			if (shopinfo.has("intro")) {
				valueMap.put("intro", shopinfo.getString("intro") != null ? shopinfo.getString("intro") : "");
			}
			// status 状态
			if (shopinfo.has("status")) {
				valueMap.put("status", shopinfo.getString("status") != null ? shopinfo.getString("status") : "");
			}
			// create_time 创建时间
			if (shopinfo.has("create_time")) {
				valueMap.put("create_time", shopinfo.getString("create_time") != null ? shopinfo
						.getString("create_time") : "");
			}
			// update_time 修改时间
			if (shopinfo.has("update_time")) {
				valueMap.put("update_time", shopinfo.getString("update_time") != null ? shopinfo
						.getString("update_time") : "");
			}
			// longitude 经度
			if (shopinfo.has("longitude")) {
				valueMap.put("longitude", shopinfo.getString("longitude") != null ? shopinfo.getString("longitude") : "");
			}
			if (shopinfo.has("member_notice")) {
				valueMap.put("member_notice", shopinfo.getString("member_notice") != null ? shopinfo.getString("member_notice") : "");
			}
			// latitude 纬度
			if (shopinfo.has("latitude")) {
				valueMap.put("latitude", shopinfo.getString("latitude") != null ? shopinfo.getString("latitude") : "");
			}

			// links 相关链接
			try {
				// links is handled inside its own try, so a bad links value loses only that entry;
				// the rest of the map is still cached below.
				if (shopinfo.has("links")) {
					String linksStr = shopinfo.getString("links") != null ? shopinfo.getString("links") : "";
					// 用Gson的Type标签将Json字符串数组转化成实体数组
					java.lang.reflect.Type type = new ShopLinksTypeToken(this).getType();
					Gson gson = new Gson();
					// Gson decodes the links text into a List of Map using the captured generic
					// type. The list is stored before the checks below, so it stays in the map
					// even if they throw.
					List<Map> list = gson.fromJson(linksStr, type);
					valueMap.put("links", list);
					// links 不是数组时抛出异常，进入 catch
					shopinfo.getJSONArray("links");
					QfLog.logError("lllllllllist: " + list.size());
					// An empty list makes get(0) throw here; the catch absorbs it after links has
					// already been stored.
					QfLog.logError("lllllllllist.get0: " + list.get(0).toString());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Caching runs outside the links try, so it happens whenever shopinfo was present and
			// non-empty and no earlier getString threw.
			dataCache.add(valueMap);
			String refKey = ListCache.getInstance().put(dataCache);
			result.putString("json_cache_key", refKey);
		}
	}
}

/*
 * Parses a shop rating reply. On a 0000 reply it copies the star counts, average, total and page
 * views from data into the returned Bundle as strings, each only when present; nothing goes to
 * ListCache. json_return is 1 for any parsed reply and -1 for empty input or a JSONException.
 */
package net.cyrabex.android.apis.json;

import android.os.Bundle;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.QfLog;

/**
 * 获取店铺评分信息
 */
public final class ShopRatingResponse  extends RequestCallback {

	public ShopRatingResponse(Handler handler) {
		super(handler);
	}
	
	@Override
	protected Bundle parseJson(String jsonStr) {
		Bundle bundle = new Bundle();

		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);

				//respcd
				String respcd = jsonObj.getString("respcd");
				//resperr
				String resperr = jsonObj.getString("resperr");
				
				bundle.putString("respCode", respcd);
				bundle.putString("resperr", resperr);

				//如果data存在才解析，否则（比如空数据0000）不解析data内容
				if (respcd != null && respcd.equals("0000")) {
					if(jsonObj.has("data")){
						String data = jsonObj.getString("data");						
						if(data != null && !data.equals("")){
							jsonObj = new JSONObject(data);							
							//star1 5~1星好评的数量
							if(jsonObj.has("star1")){
								bundle.putString("star1", jsonObj.getString("star1") != null ? jsonObj.getString("star1") : "");
							}
							if(jsonObj.has("star2")){
								bundle.putString("star2", jsonObj.getString("star2") != null ? jsonObj.getString("star2") : "");
							}
							if(jsonObj.has("star3")){
								bundle.putString("star3", jsonObj.getString("star3") != null ? jsonObj.getString("star3") : "");
							}
							if(jsonObj.has("star4")){
								bundle.putString("star4", jsonObj.getString("star4") != null ? jsonObj.getString("star4") : "");
							}
							if(jsonObj.has("star5")){
								bundle.putString("star5", jsonObj.getString("star5") != null ? jsonObj.getString("star5"): "");
							}
							//average 平均星数
							if(jsonObj.has("average")){
								bundle.putString("average", jsonObj.getString("average") != null ? jsonObj.getString("average") : "");
							}
							//total 总共多少人评论
							if(jsonObj.has("total")){
								bundle.putString("total", jsonObj.getString("total") != null ? jsonObj.getString("total") : "");
							}
							//pageviews 浏览次数
							if(jsonObj.has("pageviews")){
								bundle.putString("pageviews", jsonObj.getString("pageviews") != null ? jsonObj.getString("pageviews") : "");
							}
						}
					}					
					// 返回结果
					bundle.putInt("json_return", 1);
				} else {
					// 返回结果
					bundle.putInt("json_return", 1);
				}
			} catch (JSONException e) {
				// Only JSONException is caught here, unlike the sibling parsers, which catch
				// Exception, so any other runtime failure propagates out of parseJson.
				QfLog.logException(e);
				bundle.putInt("json_return", -1);
			}
		}  else {
			bundle.putInt("json_return", -1);
			QfLog.logInfo("jsonStr is null or jsonStr.length is 0");
		}

		return bundle;
	}
}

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
	
	/**
	 * Only JSONException is caught here, so other runtime exceptions reach the caller instead of
	 * producing -1. A non-0000 respcd still yields json_return 1.
	 */
	@Override
	protected Bundle parseJson(String jsonStr) {
		Bundle bundle = new Bundle();

		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject obj = new JSONObject(jsonStr);

				//respcd
				String respcd = obj.getString("respcd");
				//resperr
				String resperr = obj.getString("resperr");
				
				bundle.putString("respCode", respcd);
				bundle.putString("resperr", resperr);

				//如果data存在才解析，否则（比如空数据0000）不解析data内容
				if (respcd != null && respcd.equals("0000")) {
					// Each star, average, total and pageviews key is set only when it is present
					// in data. An absent field is missing from the bundle, not empty.
					if(obj.has("data")){
						String data = obj.getString("data");						
						if(data != null && !data.equals("")){
							obj = new JSONObject(data);							
							//star1 5~1星好评的数量
							if(obj.has("star1")){
								// getString turns a numeric field into its string form, so counts
								// arrive as text and readers must parse them.
								bundle.putString("star1", obj.getString("star1") != null ? obj.getString("star1") : "");
							}
							if(obj.has("star2")){
								bundle.putString("star2", obj.getString("star2") != null ? obj.getString("star2") : "");
							}
							if(obj.has("star3")){
								bundle.putString("star3", obj.getString("star3") != null ? obj.getString("star3") : "");
							}
							if(obj.has("star4")){
								bundle.putString("star4", obj.getString("star4") != null ? obj.getString("star4") : "");
							}
							if(obj.has("star5")){
								bundle.putString("star5", obj.getString("star5") != null ? obj.getString("star5"): "");
							}
							//average 平均星数
							if(obj.has("average")){
								bundle.putString("average", obj.getString("average") != null ? obj.getString("average") : "");
							}
							//total 总共多少人评论
							if(obj.has("total")){
								bundle.putString("total", obj.getString("total") != null ? obj.getString("total") : "");
							}
							//pageviews 浏览次数
							if(obj.has("pageviews")){
								bundle.putString("pageviews", obj.getString("pageviews") != null ? obj.getString("pageviews") : "");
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

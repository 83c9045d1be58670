/*
 * Subclasses Gson's TypeToken to capture the generic type List<Map>, which ShopInfoResponse hands
 * to Gson when it decodes the links field.
 */
package net.cyrabex.android.apis.json;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * 店铺信息中 links 列表的 Gson 类型
 */
final class ShopLinksTypeToken extends TypeToken<List<Map>>{

	final ShopInfoResponse response;
	
	ShopLinksTypeToken(ShopInfoResponse ShopInfoResponse)
	{
		super();
		this.response = ShopInfoResponse;
	}
}

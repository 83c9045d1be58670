/*
 * Parses the JSON reply of both notice requests into the Bundle that the request's handler
 * receives. "respcd" and "resperr" are copied as "respCode" and "resperr". On "0000", the "data"
 * field, either an array of notices or one notice object, becomes an ArrayList of NotificationItem
 * under "notification_list". "json_return" is 1 when the reply parsed and -1 for a null or empty
 * string or a JSONException.
 */
package net.cyrabex.android.function.notice;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.cyrabex.android.engine.core.RequestCallback;
import net.cyrabex.android.util.QfLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json返回值的类
 */
public final class NotificationResponseParser extends RequestCallback
{
    /**
     * constructor
     */
    public NotificationResponseParser(final Handler handler)
    {
        super(handler);
    }
    /**
     * 解析json串
     */
    @Override
    protected final Bundle parseJson(final String jsonStr)
    {
        Log.i("NotificationNetImpl中请求返回的json串", String.valueOf(jsonStr));
        Bundle bundle = new Bundle();
        String respCode = "";// 返回码
        String respErr = "";// 请求状态
        NotificationItem item = null;
        List<NotificationItem> list = new ArrayList<NotificationItem>();
        JSONObject jsonNotice = null;
        JSONArray jsonArray = null;
        if (jsonStr != null && jsonStr.length() > 0)
        {
            try
            {
                jsonNotice = new JSONObject(jsonStr);
                // getString throws JSONException for a missing key, so a reply without "respcd" or
                // "resperr" ends in the catch with json_return -1 and no respCode.
                respCode = jsonNotice.getString("respcd");
                respErr = jsonNotice.getString("resperr");
                bundle.putString("respCode", respCode);
                bundle.putString("resperr", respErr);
                if (respCode != null && respCode.equals("0000"))
                {
                    if (jsonNotice.has("data"))
                    {
                        // optJSONArray returns null when "data" is an object, which selects the
                        // single-notice branch. For example,
                        // {"respcd":"0000","resperr":"","data":{"id":"7","content":"hi","datetime":"d"}}
                        // yields a one-item list.
                        jsonArray = jsonNotice.optJSONArray("data");
                        Log.i("JSon串的解析", jsonArray == null ? "null" : jsonArray.toString());
                        if (jsonArray != null)
                        {
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                item = new NotificationItem();
                                JSONObject noticeJson = jsonArray.optJSONObject(i);
                                // id, content and datetime are required, and a missing one throws
                                // before the list is put into the bundle. extra is optional and
                                // stays null when absent.
                                item.setId(noticeJson.getString("id"));
                                item.setContent(noticeJson.getString("content"));
                                item.setDatetime(noticeJson.getString("datetime"));
                                if(noticeJson.has("extra")) {
                                    item.setExtra(noticeJson.getString("extra"));
                                }
                                list.add(item);
                            }
                        }
                        else
                        {
                            JSONObject noticeJson = jsonNotice.optJSONObject("data");
                            item = new NotificationItem();
                            item.setId(noticeJson.getString("id"));
                            item.setContent(noticeJson.getString("content"));
                            item.setDatetime(noticeJson.getString("datetime"));
                            if(noticeJson.has("extra")) {
                                item.setExtra(noticeJson.getString("extra"));
                            }
                            list.add(item);
                        }
                        bundle.putSerializable("notification_list", (ArrayList<NotificationItem>) list);
                    }
                    // Codes other than "0000" also count as parsed, so handlers must test respCode
                    // rather than json_return.
                    bundle.putInt("json_return", 1);
                }
                else
                {
                    bundle.putInt("json_return", 1);
                }
            }
            catch (JSONException e)
            {
                QfLog.logException(e);
                // A failure inside a notice entry arrives here after respCode was already put, so
                // a handler can see "0000" with no notification_list.
                bundle.putInt("json_return", -1);
            }
        }
        else
        {
            bundle.putInt("json_return", -1);
            QfLog.logInfo("jsonStr is null or jsonStr.length is 0");
        }
        return bundle;
    }
}

/*
 * Template for one form-style HTTP call. execute starts a new thread that gets the parameters from
 * the subclass's buildParams, strips the control keys and sends a GET or POST with the application
 * cookie. The reply body goes to parseResponse, and the result comes back as a single Message on
 * handler. Both subclass methods run on that worker thread, so they must not touch views.
 */
package net.cyrabex.android.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.commons.io.IOUtils;

import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.util.QfLog;

/**
 * 开放接口的一次请求：子类在 buildParams 里给出参数（另含 request_url、http_method get/post、
 * response 1 正常 / 7 出错），在 parseResponse 里把应答解析成 Bundle（json_return 1 成功，-1 解析失败）。
 * execute 在新线程里发请求，把结果发给 handler：1 成功（data 为解析结果），2 网络错误，
 * 4 HTTP 错误（data 里 http_error），7 参数出错，8 应答无法解析。
 */
public abstract class NetworkRequest
{
  protected abstract Map<String, Object> buildParams(Bundle b);

  protected abstract Bundle parseResponse(String jsonStr);

  public final void execute(final Bundle bundle, final Handler handler)
  {
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        // Obtained first so that every path, including the failed parameter check, sends this same
        // message.
        Message msg = handler.obtainMessage();
        Map<String, Object> params = buildParams(bundle);
        // The control keys are removed before encoding so they never reach the server; every other
        // entry becomes a query or form field.
        Object response = params.remove("response");
        String url = (String) params.remove("request_url");
        String method = (String) params.remove("http_method");
        // equals(1) needs an Integer 1; a String "1" or any other value sends what 7.
        if (url == null || response == null || !response.equals(1))
        {
          msg.what = 7;
          handler.sendMessage(msg);
          return;
        }
        try
        {
          String query = encode(params);
          HttpURLConnection conn;
          // Any method other than "post" (in any letter case), including null, is sent as GET with
          // the query appended to the URL.
          if ("post".equalsIgnoreCase(method))
          {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded; charset=utf-8");
          }
          else
          {
            // With no parameters the URL is used as given, without a trailing "?".
            conn = (HttpURLConnection) new URL(query.length() > 0 ? url + "?" + query : url)
                .openConnection();
          }
          conn.setConnectTimeout(30000);
          conn.setReadTimeout(30000);
          // The cookie is read from the application when the request is sent, and is added only
          // when it isn't empty.
          String cookie = BaseApplication.instance != null ? BaseApplication.instance.cookie : null;
          if (cookie != null && !cookie.equals(""))
          {
            conn.setRequestProperty("Cookie", cookie);
          }
          if ("post".equalsIgnoreCase(method))
          {
            OutputStream out = conn.getOutputStream();
            out.write(query.getBytes("UTF-8"));
            out.close();
          }
          int status = conn.getResponseCode();
          // Only exactly 200 counts as success; any other status, e.g. 204, goes back as what 4
          // with the status in http_error.
          if (status != HttpURLConnection.HTTP_OK)
          {
            conn.disconnect();
            Bundle data = new Bundle();
            data.putInt("http_error", status);
            msg.what = 4;
            msg.setData(data);
            handler.sendMessage(msg);
            return;
          }
          InputStream in = null;
          byte[] bytes;
          try
          {
            in = conn.getInputStream();
            bytes = IOUtils.toByteArray(in);
          }
          finally
          {
            IOUtils.closeQuietly(in);
            conn.disconnect();
          }
          Bundle result = parseResponse(new String(bytes, "UTF-8"));
          // A result without json_return counts as -1, so parseResponse must set it to 1 for the
          // message to be what 1.
          msg.what = result.getInt("json_return", -1) == -1 ? 8 : 1;
          msg.setData(result);
        }
        catch (IOException e)
        {
          QfLog.logException(e);
          // Network and stream errors send what 2 with no data bundle.
          msg.what = 2;
        }
        handler.sendMessage(msg);
      }
    }).start();
  }

  private static String encode(Map<String, Object> params) throws IOException
  {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, Object> entry : params.entrySet())
    {
      if (sb.length() > 0)
      {
        sb.append('&');
      }
      // Values go through String.valueOf, so a null value is sent as the text "null"; parameter
      // order follows the map's iteration order.
      sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
          .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
    }
    return sb.toString();
  }
}

/*
 * Sends one JSON POST per request call and returns the reply body as UTF-8 text, or null when
 * there is no body stream or the call was aborted. The live connection is kept in a volatile field
 * so abort can disconnect it from another thread. request resets aborted when it starts and clears
 * the field in its finally block.
 */
package net.cyrabex.android.engine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import org.apache.commons.io.IOUtils;

import net.cyrabex.android.util.QfLog;

/**
 * 支付服务器的请求通道：把 data 中的 "data"（JSON 文本）POST 到 "url"，返回应答正文。
 * url 由 PayRequest 用 AppConfig.payServerUrl 拼成。abort() 断开正在进行的连接。
 */
public class HttpEngine
{
  private volatile HttpURLConnection connection;

  private volatile boolean aborted = false;

  /**
   * @param data        url / data
   * @param type        请求类型（由调用方传入，只记日志）
   * @param requestMode 0 初始化与登录，1 其余交易（只记日志）
   */
  public String request(HashMap<String, String> data, int type, int requestMode)
      throws KeyManagementException, NoSuchAlgorithmException, IOException,
      TimeoutException
  {
    aborted = false;
    String url = data.get("url");
    String body = data.get("data");
    QfLog.logInfo("HttpEngine type:" + type + " mode:" + requestMode + " url:" + url);
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    connection = conn;
    try
    {
      conn.setConnectTimeout(30000);
      conn.setReadTimeout(60000);
      conn.setDoOutput(true);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
      // A null body is sent as zero bytes; fixed-length mode sends a Content-Length header and
      // streams the body without buffering it.
      byte[] bytes = (body == null ? "" : body).getBytes("UTF-8");
      conn.setFixedLengthStreamingMode(bytes.length);
      OutputStream out = conn.getOutputStream();
      out.write(bytes);
      out.close();

      int status = conn.getResponseCode();
      // For status 400 and above the error stream is read, so the caller gets the server's error
      // body as if it were a normal reply.
      InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
      if (in == null)
      {
        return null;
      }
      byte[] reply = IOUtils.toByteArray(in);
      in.close();
      return new String(reply, "UTF-8");
    }
    catch (SocketTimeoutException e)
    {
      // Connect and read timeouts are reported as TimeoutException, separate from other IO errors.
      throw new TimeoutException(e.getMessage());
    }
    catch (IOException e)
    {
      // abort disconnects the socket, which shows up here as an IOException; the aborted flag
      // turns that into a null result.
      if (aborted)
      {
        return null;
      }
      throw e;
    }
    finally
    {
      conn.disconnect();
      connection = null;
    }
  }

  public void abort()
  {
    aborted = true;
    HttpURLConnection conn = connection;
    if (conn != null)
    {
      conn.disconnect();
    }
  }
}

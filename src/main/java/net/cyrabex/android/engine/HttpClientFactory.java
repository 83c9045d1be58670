package net.cyrabex.android.engine;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 上传用的 HttpClient：连接 30 秒、读取 60 秒超时。
 */
public final class HttpClientFactory {

    private HttpClientFactory() {
    }

    public static HttpClient getHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 60000);
        return new DefaultHttpClient(params);
    }
}

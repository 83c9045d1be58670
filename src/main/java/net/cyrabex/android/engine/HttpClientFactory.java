package net.cyrabex.android.engine;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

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
        DefaultHttpClient client = new DefaultHttpClient(params);
        // The reply body is read in full inside execute, on the task's background thread, so an
        // onPostExecute reads it from memory and not from the network on the main thread.
        client.addResponseInterceptor(new HttpResponseInterceptor() {
            @Override
            public void process(HttpResponse response, HttpContext context) throws IOException {
                if (response.getEntity() != null) {
                    response.setEntity(new BufferedHttpEntity(response.getEntity()));
                }
            }
        });
        return client;
    }
}

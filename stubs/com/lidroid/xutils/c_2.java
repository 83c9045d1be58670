/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, obfuscated names), a library that no registry
 * serves. HttpUtils: sends a request for real with the served Apache HttpClient on a background
 * thread and reports start, upload size, success or failure to the callback on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.c.b;
import com.lidroid.xutils.d.f;
import com.lidroid.xutils.d.h;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class c_2 {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public c_2(byte unused) {
    }

    /** send */
    public void a(com.lidroid.xutils.d.b.d method, final String url, final f params,
            final com.lidroid.xutils.d.a.d<String> callback) {
        mainHandler.post(callback::b);
        EXECUTOR.execute(() -> {
            try (CloseableHttpClient client = buildClient(url)) {
                // The method argument is ignored and every request goes out as a POST, whereas
                // xUtils' HttpUtils sends each request with the method it is given.
                HttpPost post = new HttpPost(url);
                for (String[] header : params.getHeaders()) {
                    if (header[1] != null) {
                        post.addHeader(header[0], header[1]);
                    }
                }
                final HttpEntity entity = buildEntity(params);
                post.setEntity(entity);
                mainHandler.post(() -> callback.a(entity.getContentLength(), true));
                try (CloseableHttpResponse response = client.execute(post)) {
                    final int code = response.getStatusLine().getStatusCode();
                    final String reason = response.getStatusLine().getReasonPhrase();
                    final Header[] headers = response.getAllHeaders();
                    final String body = response.getEntity() == null ? null
                            : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
                    if (code >= 200 && code < 300) {
                        mainHandler.post(() -> callback.a(new h<String>(body, code, headers)));
                    } else {
                        mainHandler.post(() -> callback.a(new b(code, reason),
                                body != null ? body : reason));
                    }
                }
            } catch (final IOException | RuntimeException e) {
                mainHandler.post(() -> callback.a(new b(e), e.getMessage()));
            }
        });
    }

    /** Text parameters form-encoded, or everything as multipart/form-data when files are sent. */
    private static HttpEntity buildEntity(f params) {
        if (params.getFiles().isEmpty()) {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (String[] p : params.getBodyParams()) {
                pairs.add(new BasicNameValuePair(p[0], p[1]));
            }
            return new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8);
        }
        MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                .setCharset(StandardCharsets.UTF_8);
        ContentType text = ContentType.create("text/plain", StandardCharsets.UTF_8);
        for (String[] p : params.getBodyParams()) {
            builder.addTextBody(p[0], p[1] == null ? "" : p[1], text);
        }
        for (Map.Entry<String, File> file : params.getFiles().entrySet()) {
            builder.addBinaryBody(file.getKey(), file.getValue());
        }
        return builder.build();
    }

    /**
     * Plain http gets a connection manager without TLS, so the TLS classes (some of which
     * android-all also holds, in older versions) are only loaded for https.
     */
    private static CloseableHttpClient buildClient(String url) {
        if (url.regionMatches(true, 0, "https:", 0, 6)) {
            return HttpClientBuilder.create().build();
        }
        return HttpClientBuilder.create()
                .setConnectionManager(new BasicHttpClientConnectionManager(
                        RegistryBuilder.<ConnectionSocketFactory>create()
                                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                                .build()))
                .build();
    }
}

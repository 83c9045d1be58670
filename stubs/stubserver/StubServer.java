/*
 * Stand-in for the app's two servers: the pay server (AppConfig.payServerUrl, JSON POSTs from
 * apis/payserver through engine/HttpEngine, handled by PayServer) and the open API
 * (AppConfig.apiBaseUrl, Volley GET/POST form requests with a Cookie session, handled by
 * OpenApi). One small HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1, over
 * its own in-memory Store. Pay-server paths are served with and without the "/v2" prefix that the
 * app's pay-server base URL ends in.
 *
 * In-process: StubServer s = new StubServer(0).start(); s.getPort(); s.payUrl(); s.openApiUrl();
 * s.stop(). As its own program: java -cp ... stubserver.StubServer [port] (default 0 = any free
 * port; the chosen port is printed).
 *
 * Seed account: 13800000000 / 123456.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class StubServer {

    /** One path's handler; returns a JsonObject, a String, or a Reply. */
    interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A raw reply: status, content type and body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One request as the handlers see it. */
    static final class Call {
        String method;
        String path;
        /** query, form and multipart text fields; for the pay server, the JSON body's fields */
        final Map<String, String> params = new LinkedHashMap<String, String>();
        /** the pay server's JSON body */
        JsonObject json = new JsonObject();
        /** multipart file parts: field name → bytes */
        final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        /** the raw request body */
        byte[] body = new byte[0];
        /** session id from the Cookie header, or null */
        String cookieSession;
        /** "http://127.0.0.1:port" as the client reached us */
        String base;
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        boolean has(String name) {
            return params.containsKey(name) && !params.get(name).equals("");
        }
    }

    private final int requestedPort;
    private final Store store = new Store();
    private final Map<String, Handler> payPaths = new HashMap<String, Handler>();
    private final Map<String, Handler> openPaths = new HashMap<String, Handler>();
    private HttpServer server;
    private ExecutorService executor;
    private int boundPort;

    public StubServer(int port) {
        this.requestedPort = port;
        new PayServer(store).register(payPaths, openPaths);
        new OpenApi(store).register(openPaths);
    }

    public synchronized StubServer start() throws IOException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        boundPort = server.getAddress().getPort();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The port the server listens on (the chosen one when it was given 0). */
    public int getPort() {
        return boundPort != 0 ? boundPort : requestedPort;
    }

    /** Base URL for the app's pay server (SplashActivity extra "api"). */
    public String payUrl() {
        return "http://127.0.0.1:" + getPort() + "/v2";
    }

    /** Base URL for the app's open API (SplashActivity extra "openapi"). */
    public String openApiUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Publishes a notice (notices come from the operator; the app only reads them). */
    public void addNotice(String content, String extra) {
        synchronized (store) {
            store.addNotice(content, extra);
        }
    }

    /** The operator gives an account a new initial password: the merchant is asked to change it. */
    public void resetPassword(String account, String password) {
        synchronized (store) {
            Store.Merchant m = store.merchantByAccount(account);
            m.password = password;
            m.changePwd = 1;
        }
    }

    /** Publishes a new app version: older clients are told to update (forced or suggested) from /files/. */
    public void publishApp(String version, byte[] apk, boolean forced) {
        synchronized (store) {
            store.newestApp = version;
            store.newestApk = "app-" + version + ".apk";
            store.files.put(store.newestApk, apk);
            store.forceUpdate = forced;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = new StubServer(port).start();
        System.out.println("stubserver listening on 127.0.0.1:" + s.getPort());
        System.out.println("  api=" + s.payUrl() + "  openapi=" + s.openApiUrl());
        System.out.println("  account 13800000000 / 123456");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- plumbing

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8",
                    String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private Reply dispatch(HttpExchange exchange) throws Exception {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        call.base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
        call.cookieSession = sessionFromCookie(exchange.getRequestHeaders().getFirst("Cookie"));
        parseQuery(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] body = readAll(exchange.getRequestBody());
        String rawType = exchange.getRequestHeaders().getFirst("Content-Type");
        String type = rawType == null ? "" : rawType.toLowerCase();

        String payPath = call.path.startsWith("/v2/") ? call.path.substring(3) : call.path;
        Handler handler = payPaths.get(payPath);
        boolean pay = handler != null;
        if (pay) {
            call.path = payPath;
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                call.json = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : call.json.entrySet()) {
                    JsonElement v = e.getValue();
                    call.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else {
            handler = openPaths.get(call.path);
            if (handler == null) {
                handler = openPrefix(call.path);
            }
            if (handler == null) {
                return new Reply(404, "text/plain; charset=utf-8",
                        ("no such path: " + call.path).getBytes(StandardCharsets.UTF_8));
            }
            call.body = body;
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, rawType, call); // 分隔串区分大小写
            } else if (type.equals("") || type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), call.params);
            }
        }

        Object result;
        synchronized (store) {
            result = handler.handle(call);
        }
        for (Map.Entry<String, String> h : call.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        if (result instanceof Reply) {
            return (Reply) result;
        }
        if (result instanceof String) {
            return new Reply(200, "text/plain; charset=utf-8",
                    ((String) result).getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(200, "application/json; charset=utf-8",
                result.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Paths that end in a name (uploaded files, QR pictures, the customer's pay link). */
    private Handler openPrefix(String path) {
        for (Map.Entry<String, Handler> e : openPaths.entrySet()) {
            if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    /** The app stores the whole Set-Cookie value and sends it back: "sessionid=..; Path=/". */
    private static String sessionFromCookie(String cookie) {
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String p = part.trim();
            if (p.startsWith("sessionid=")) {
                return p.substring("sessionid=".length());
            }
        }
        return null;
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.equals("")) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.equals("")) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    /** multipart/form-data: text parts go to params, parts with a filename to files. */
    private static void parseMultipart(byte[] body, String type, Call call) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<Integer>();
        for (int i = indexOf(body, delimiter, 0); i >= 0; i = indexOf(body, delimiter, i + 1)) {
            marks.add(i);
        }
        for (int k = 0; k + 1 < marks.size(); k++) {
            int start = marks.get(k) + delimiter.length + 2;
            int end = marks.get(k + 1) - 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) {
                continue;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, end - headEnd - 4)];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = headerParam(head, "name");
            if (name == null) {
                continue;
            }
            if (headerParam(head, "filename") != null) {
                call.files.put(name, content);
            } else {
                call.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerParam(String head, String key) {
        String lower = head.toLowerCase();
        int i = lower.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 4;
        int to = head.indexOf('"', from);
        return to < 0 ? null : head.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

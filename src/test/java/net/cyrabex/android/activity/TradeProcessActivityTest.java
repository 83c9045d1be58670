/*
 * Checks that a payment whose reply code is rewritten to 1101 gets reversed. ReaderRig provides
 * the server and the reader. A relay HttpServer sits in front of the rig server's open API URL,
 * and login points the app's api base at the relay. The test runs a swipe and signature through
 * ReaderActivityTest's helpers until the failed-result page, then reads the trades the server
 * recorded.
 */
package net.cyrabex.android.activity;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 冲正：支付服务器已记下交易，但应答为 1101（结果不明）时，交易处理页发 /trade/reversal 撤回这笔交易。
 * 应用与服务端替身之间挂一个转发器，只把 /trade/payment2 的应答码改成 1101。
 */
@RunWith(RobolectricTestRunner.class)
public class TradeProcessActivityTest {
    private ReaderRig rig;
    private HttpServer relay;

    @Before
    public void setUp() throws Exception {
        rig = new ReaderRig();
        relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        relay.createContext("/", exchange -> {
            String path = exchange.getRequestURI().toString();
            HttpURLConnection c = (HttpURLConnection) new URL(rig.server.openApiUrl() + path).openConnection();
            c.setDoOutput(true);
            // Every relayed call is sent as POST, whatever method the app used.
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (InputStream in = exchange.getRequestBody(); OutputStream out = c.getOutputStream()) {
                out.write(in.readAllBytes());
            }
            String reply;
            try (InputStream in = c.getInputStream()) {
                reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Only the payment reply is changed; the reversal and all other calls pass through
            // untouched, so the reversal reaches the server normally.
            if (path.contains("/trade/payment2")) {
                // A plain text replace on the JSON: it only takes effect when respcd is serialised
                // exactly as "respcd":"0000", with no spaces.
                reply = reply.replace("\"respcd\":\"0000\"", "\"respcd\":\"1101\"");
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        relay.start();
        rig.login("http://127.0.0.1:" + relay.getAddress().getPort() + "/v2");
        rig.activate();
    }

    @After
    public void tearDown() {
        relay.stop(0);
        rig.stop();
    }

    @Test
    public void reply1101ReversesTheTrade() throws Exception {
        ReaderActivityTest.readSignAndSend(ReaderActivityTest.startSwipe(800), FailedResultActivity.class);
        Map<String, Map<String, String>> trades = rig.trades();
        // One trade only: the reversal marks the original payment instead of adding a trade, and
        // its respcd stays 0000 from the server's approval.
        assertEquals(1, trades.size());
        Map<String, String> trade = trades.values().iterator().next();
        // 服务端记下的这笔交易已被冲正（cancel 1）
        assertEquals("0000", trade.get("respcd"));
        assertEquals("1", trade.get("cancel"));
    }
}

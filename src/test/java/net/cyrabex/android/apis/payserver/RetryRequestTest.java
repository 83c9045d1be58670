/*
 * Tests RetryRequest's retry rules against a local HttpServer that answers each call with the next
 * code from codes and records each request body. setUp points AppConfig.payServerUrl at that
 * server and puts the trade to reverse in BaseApplication.articleInfo. Reversal runs one request
 * and blocks until one of its three callbacks fires, then returns the outcome and the attempt
 * count.
 */
package net.cyrabex.android.apis.payserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.cyrabex.android.base.AppConfig;
import net.cyrabex.android.base.BaseApplication;
import net.cyrabex.android.beans.ArticleInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 冲正重试规则（RetryRequest / RetryRunnable / ReversalRequest）：只有 1101 重试，最多 maxRetries 次；
 * 其他错误不重试；连不上算超时，次数用完走 onTimeout。支付服务器由测试里的小服务按顺序给出应答码。
 */
@RunWith(RobolectricTestRunner.class)
public class RetryRequestTest {
    private HttpServer server;
    /**
     * Reply codes in order; each request takes one, and poll yields null once the queue is empty.
     */
    private final LinkedList<String> codes = new LinkedList<>();
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads it.
     */
    private final List<JSONObject> received = Collections.synchronizedList(new ArrayList<>());

    private final class Reversal extends RetryRequest {
        /**
         * Released by whichever of the three callbacks fires; run waits on it.
         */
        final CountDownLatch done = new CountDownLatch(1);
        String outcome;

        Reversal(int maxRetries) {
            super(RuntimeEnvironment.getApplication(), maxRetries, 1);
        }

        @Override
        public void onSuccess() {
            outcome = "success";
            done.countDown();
        }

        @Override
        public void onError() {
            outcome = "error";
            done.countDown();
        }

        @Override
        public void onTimeout() {
            outcome = "timeout";
            done.countDown();
        }

        String run() throws InterruptedException {
            // run waits up to 20 seconds on the latch, so a request that never calls back fails
            // the assertion.
            execute();
            assertTrue(done.await(20, TimeUnit.SECONDS));
            // attempts is RetryRequest's own counter, e.g. success/3 after two 1101 replies and
            // then a 0000.
            return outcome + "/" + attempts;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // Each request body must parse as JSON; anything else fails the handler with a
                // RuntimeException.
                received.add(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            JSONObject reply = new JSONObject();
            try {
                // busicd and origbusicd are fixed; only respcd varies from call to call.
                reply.put("busicd", "040000").put("respcd", codes.poll()).put("resperr", "")
                        .put("origbusicd", "000000");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The URL keeps the /v2 base, and the handler at / catches every path under it.
        AppConfig.payServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/v2";
        // 待冲正的交易：支付成功后 PaymentRequest 写回的字段
        ArticleInfo trade = new ArticleInfo();
        trade.setMaxValue("000000");
        trade.setShortName("000123");
        trade.setRawValue("2026-12-16 10:00:00");
        trade.setRemark("1234");
        // articleInfo is the static trade the reversal takes its orig fields and txamt from, as
        // the checks on the first request show.
        BaseApplication.articleInfo = trade;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void only1101IsRetriedUpToTheLimit() throws Exception {
        codes.addAll(Arrays.asList("1101", "1101", "0000"));
        // Two 1101 replies are retried and the third call gets 0000: success after three attempts.
        assertEquals("success/3", new Reversal(3).run());
        JSONObject first = received.get(0);
        assertEquals("040000", first.getString("busicd"));
        assertEquals("000123", first.getString("origclisn"));
        assertEquals("000000", first.getString("origbusicd"));
        assertEquals("2026-12-16 10:00:00", first.getString("origdtm"));
        assertEquals("1234", first.getString("txamt"));

        codes.clear();
        codes.addAll(Arrays.asList("1101", "1101", "1101"));
        // With a limit of 2 the third 1101 is never asked for, so the result is onError after two
        // attempts.
        assertEquals("error/2", new Reversal(2).run());

        codes.clear();
        codes.add("1025");
        // 1025 is not 1101, so there is no retry: error after one attempt.
        assertEquals("error/1", new Reversal(3).run());
    }

    @Test
    public void unreachableServerEndsInTimeoutAfterTheLimit() throws Exception {
        // With the server stopped first, every call fails to connect, and after three attempts
        // onTimeout fires.
        server.stop(0);
        assertEquals("timeout/3", new Reversal(3).run());
    }
}

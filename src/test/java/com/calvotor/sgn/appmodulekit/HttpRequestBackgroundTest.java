/*
 * Tests the HTTP helpers against an in-process loopback HttpServer whose /echo handler answers
 * with the request method, a colon and the request body. One test runs a GET through
 * HttpRequestBackground and polls until its callback stores a result, idling the main looper so
 * work posted there is delivered. The other test posts form pairs through HttpManage and reads the
 * echoed body back.
 */
package com.calvotor.sgn.appmodulekit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvotor.sgn.appmodulekit.config.DebugLogDefinition;
import com.calvotor.sgn.appmodulekit.debug.DebugLog;
import com.calvotor.sgn.appmodulekit.iap.billing.util.HttpManage;
import com.calvotor.sgn.appmodulekit.iap.billing.util.HttpRequestBackground;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpManage and HttpRequestBackground against a loopback server that echoes method and body. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestBackgroundTest {
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        DebugLog.SetDefinition(new DebugLogDefinition());
        // Port 0 lets the system pick a free port, so runs don't clash; the second 0 asks for the
        // default backlog.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", exchange -> {
            // The "METHOD:body" reply lets a test check both the verb and the encoded body in one
            // string; for example, a GET with no body gives "GET:".
            byte[] body = (exchange.getRequestMethod() + ":"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The port is read back after start, because the requested 0 is not the port that gets
        // bound.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void getInBackgroundHandsBodyToCallback() throws Exception {
        AtomicReference<Map<String, String>> result = new AtomicReference<>();
        new HttpRequestBackground().execute(result::set, url);
        // Waits up to 100 rounds of 50 ms, about five seconds, and stops as soon as the callback
        // has stored a map.
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(50);
            // Idling the Robolectric main looper runs the tasks queued to it, which is where the
            // background request's completion is delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The callback's map holds the response body under "data"; an empty GET body echoes as
        // "GET:".
        assertEquals(Map.of("data", "GET:"), result.get());
    }

    @Test
    public void postSendsFormBody() throws Exception {
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("a", "1 2"));
        HttpResponse response = new HttpManage().createPostHttpClientConnection(pairs, url);
        // Form encoding turns the space in "1 2" into "+", so the echoed body is "a=1+2".
        assertEquals("POST:a=1+2", HttpManage.convertStreamToString(response.getEntity().getContent()));
    }
}

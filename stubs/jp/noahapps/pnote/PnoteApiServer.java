// Stand-in for the push-notification API server that PnoteUtil posts to (the real host can't be
// had here): an HTTP server on a loopback port, on the JDK's com.sun.net.httpserver. It serves
// the paths PnoteUtil posts, checks each request's OAuth 1.0 HMAC-SHA1 signature against the app
// id and secret it was started with (401 when wrong), keeps what it accepts in memory and answers
// a JSON line. Start: java -cp target/classes jp.noahapps.pnote.PnoteApiServer <port> <app id> <secret>
package jp.noahapps.pnote;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PnoteApiServer {
    static final String[] PATHS = {"device/regist", "device/unregist", "tag/regist", "message/regist",
            "message/counter", "notification/regist"};

    private final HttpServer server;
    private final String appId;
    private final String secret;
    /** Accepted requests' body parameters, per path, in arrival order. */
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    /** Registered devices by device_id. */
    private final Map<String, Map<String, String>> devices = new HashMap<>();

    public PnoteApiServer(int port, String appId, String secret) throws IOException {
        this.appId = appId;
        this.secret = secret;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (final String path : PATHS) {
            received.put(path, new ArrayList<>());
            server.createContext("/" + path, exchange -> handle(path, exchange));
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: PnoteApiServer <port> <app id> <secret>");
            System.exit(2);
        }
        PnoteApiServer s = new PnoteApiServer(Integer.parseInt(args[0]), args[1], args[2]);
        s.start();
        System.out.println("push API stand-in on " + s.getBaseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to give PnoteDefinition.setBaseurl. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Waits for the n-th (from 1) accepted request on path; its body parameters, or null on timeout. */
    public synchronized Map<String, String> await(String path, int n, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (received.get(path).size() < n && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return received.get(path).size() < n ? null : received.get(path).get(n - 1);
    }

    public synchronized boolean isRegistered(String deviceId) {
        return devices.containsKey(deviceId);
    }

    private void handle(String path, HttpExchange exchange) throws IOException {
        try {
            if (!exchange.getRequestURI().getPath().equals("/" + path)) {
                answer(exchange, 404, "{\"result\":\"error\",\"message\":\"not found\"}");
            } else if (!"POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 405, "{\"result\":\"error\",\"message\":\"POST only\"}");
            } else {
                Map<String, String> body = parse(read(exchange.getRequestBody()), "&");
                // The base-string URL is the Host header plus the raw path, so query-string
                // parameters take no part in the check, unlike OAuth 1.0, which signs them too.
                String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getRawPath();
                if (!signed(url, exchange.getRequestHeaders().getFirst("Authorization"), body)) {
                    answer(exchange, 401, "{\"result\":\"error\",\"message\":\"invalid signature\"}");
                } else {
                    keep(path, body);
                    answer(exchange, 200, "{\"result\":\"ok\"}");
                }
            }
        } catch (GeneralSecurityException e) {
            answer(exchange, 500, "{\"result\":\"error\",\"message\":\"" + e.getMessage() + "\"}");
        }
    }

    private synchronized void keep(String path, Map<String, String> body) {
        if (path.equals("device/regist")) {
            devices.put(body.get("device_id"), body);
        } else if (path.equals("device/unregist")) {
            devices.remove(body.get("device_id"));
        }
        received.get(path).add(body);
        System.out.println("accepted " + path + " " + body);
        notifyAll();
    }

    /** OAuth 1.0 HMAC-SHA1: consumer key is the app id, key is secret + "&", base string over the sorted params. */
    private boolean signed(String url, String authorization, Map<String, String> body)
            throws IOException, GeneralSecurityException {
        if (authorization == null || !authorization.startsWith("OAuth ")) {
            return false;
        }
        Map<String, String> oauth = parse(authorization.substring(6), ", ");
        String signature = oauth.remove("oauth_signature");
        if (signature == null || !appId.equals(oauth.get("oauth_consumer_key"))) {
            return false;
        }
        Map<String, String> all = new TreeMap<>(oauth);
        // Each key holds one value, and a body key equal to an oauth key replaces it, whereas
        // OAuth 1.0 signs every pair, repeated names included.
        all.putAll(body);
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            // Keys go in and are sorted as decoded, and only values are encoded; OAuth 1.0 encodes
            // both before sorting, so the two agree only for keys of unreserved characters.
            params.append(params.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        String base = "POST&" + encode(url) + "&" + encode(params.toString());
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((secret + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] expected = Base64.getEncoder().encode(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
        return MessageDigest.isEqual(expected, signature.getBytes(StandardCharsets.UTF_8));
    }

    /** "k=v" pairs split by separator; keys and values percent-decoded, quotes around values dropped. */
    private static Map<String, String> parse(String text, String separator) throws IOException {
        Map<String, String> map = new TreeMap<>();
        for (String pair : text.split(separator)) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1).replaceAll("^\"|\"$", "");
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return map;
    }

    private static String encode(String value) throws IOException {
        // URLEncoder leaves '*' as it is and encodes '~' as %7E, whereas OAuth 1.0's encoding does
        // the reverse; other characters agree once '+' becomes %20.
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

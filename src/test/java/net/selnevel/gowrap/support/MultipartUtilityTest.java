/*
 * Starts a loopback HTTP server before each test and drives MultipartUtility against it. The
 * server records the request's Content-Type header and its body as UTF-8 text, then answers a
 * fixed JSON body with whatever status the test has set. The handler writes the shared fields and
 * the test reads them after finish returns. Each test therefore sets status before posting and
 * checks the recorded request only afterwards.
 */
package net.selnevel.gowrap.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The ticket upload against a loopback server. */
public class MultipartUtilityTest {

    private HttpServer server;
    private String received;
    private String contentType;
    /**
     * Status the handler sends back. It is 201 unless a test changes it before posting, as the
     * error test does with 500.
     */
    private int status = 201;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port. url reads that port back from the server's
        // address, so no fixed port is needed.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/tickets", exchange -> {
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            in.transferTo(body);
            // The body is decoded as UTF-8 so that the non-ASCII field sent by the first test can
            // be matched as plain text.
            received = body.toString("UTF-8");
            byte[] answer = "{\"id\":7}".getBytes("UTF-8");
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/tickets";
    }

    @Test
    public void postsFieldsAndFileAndReturnsTheAnswer() throws IOException {
        MultipartUtility multipart = new MultipartUtility(url(), "UTF-8");
        multipart.addFormField("email", "player@mail.example");
        multipart.addFormField("body", "ボタンが動かない");
        multipart.addFilePart("attachment", new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2});

        assertEquals("{\"id\":7}", multipart.finish());
        // The boundary is taken as everything after "boundary=" (9 characters). This works only
        // while the boundary is the last parameter of the header.
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
        assertTrue(contentType.startsWith("multipart/form-data"));
        assertTrue(received.contains("--" + boundary + "\r\nContent-Disposition: form-data; name=\"email\"\r\n"));
        // The email value must be followed by CRLF and directly by the next boundary line, which
        // checks the separator between parts.
        assertTrue(received.contains("\r\n\r\nplayer@mail.example\r\n--" + boundary));
        assertTrue(received.contains("\r\n\r\nボタンが動かない\r\n"));
        assertTrue(received.contains("name=\"attachment\"; filename=\"attachment\"\r\nContent-Type: image/jpeg\r\n"));
        // The body must end with the closing boundary: CRLF, two dashes, the boundary, two more
        // dashes, then a final CRLF.
        assertTrue(received.endsWith("\r\n--" + boundary + "--\r\n"));
    }

    @Test
    public void errorStatusThrows() throws IOException {
        status = 500;
        MultipartUtility multipart = new MultipartUtility(url(), "UTF-8");
        multipart.addFormField("body", "text");
        try {
            multipart.finish();
            fail("a 500 answer must throw");
        } catch (IOException e) {
            // finish must put the status code into its exception message rather than returning the
            // error body.
            assertTrue(e.getMessage().contains("500"));
        }
    }
}

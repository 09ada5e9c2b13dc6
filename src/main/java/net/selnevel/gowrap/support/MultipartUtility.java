package net.selnevel.gowrap.support;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Sends a multipart/form-data POST over HttpURLConnection. Parts are written as they are added;
 * finish() ends the body and returns the answer.
 */
public class MultipartUtility {

    private static final String LINE_FEED = "\r\n";

    private final String boundary = "----MultipartBoundary" + System.currentTimeMillis();

    private final String charset;

    private final HttpURLConnection httpConn;

    private final OutputStream outputStream;

    /**
     * Opens the connection, so an unreachable host throws here.
     */
    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        outputStream = httpConn.getOutputStream();
    }

    public void addFormField(String name, String value) throws IOException {
        write("--" + boundary + LINE_FEED
                + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_FEED
                + "Content-Type: text/plain; charset=" + charset + LINE_FEED
                + LINE_FEED
                + value + LINE_FEED);
    }

    /**
     * Adds the bytes as a file named after the field; the content type is read off the bytes
     * (JPEG, PNG, GIF), else application/octet-stream.
     */
    public void addFilePart(String fieldName, byte[] data) throws IOException {
        String contentType = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(data));
        write("--" + boundary + LINE_FEED
                + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fieldName + "\"" + LINE_FEED
                + "Content-Type: " + (contentType != null ? contentType : "application/octet-stream") + LINE_FEED
                + LINE_FEED);
        outputStream.write(data);
        write(LINE_FEED);
    }

    /**
     * Ends the body and returns the answer's body. A status other than 2xx throws an IOException
     * naming the status.
     */
    public String finish() throws IOException {
        write("--" + boundary + "--" + LINE_FEED);
        outputStream.close();
        try {
            int status = httpConn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("Server returned status " + status);
            }
            InputStream in = httpConn.getInputStream();
            try {
                return IOUtils.toString(in, charset);
            } finally {
                IOUtils.closeQuietly(in);
            }
        } finally {
            httpConn.disconnect();
        }
    }

    private void write(String text) throws IOException {
        outputStream.write(text.getBytes(charset));
    }
}

/*
 * Stream helpers: copy pumps bytes through an 8 KB buffer, and the toString and assetToString
 * readers build on it, holding the whole content in memory before decoding.
 */
package net.selnevel.gowrap.support;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOUtils {

    private IOUtils() {
    }

    public static String toString(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        // An unknown charset name throws UnsupportedEncodingException, which is an IOException.
        return out.toString(charset);
    }

    /**
     * Neither stream is closed or flushed here; the caller owns both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 only at end of stream, which ends the loop.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    public static String assetToString(Context context, String fileName, String charset) throws IOException {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            return toString(in, charset);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Closes without throwing; null is allowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // A failing close is swallowed, so this fits finally blocks without replacing an
                // exception already in flight.
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

}

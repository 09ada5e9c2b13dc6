/*
 * Downloads a URL into a file, on the caller's thread or a new one; the callback fires only after
 * the target was replaced, on whichever thread ran the download.
 */
package net.selnevel.gowrap.support;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadUtils {

    public interface Callback {
        void onDownloadSucceeded();
    }

    private DownloadUtils() {
    }

    /**
     * Downloads into a temporary file beside the target and moves it over the target only when the
     * whole body arrived, so a failed download leaves the target as it was.
     *
     * @param blocking
     *            <code>false</code> to download on a thread of its own
     */
    public static void download(Context context, final URL url, final File target, boolean blocking,
            final Callback callback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // A failed download gives no callback, only a log entry; the short-circuit keeps a
                // null callback from being called.
                if (downloadNow(url, target) && callback != null) {
                    callback.onDownloadSucceeded();
                }
            }
        };
        if (blocking) {
            task.run();
        } else {
            new Thread(task, "goWrap download").start();
        }
    }

    private static boolean downloadNow(URL url, File target) {
        File temp = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // Creates the target's directory; if that fails, opening the temp file below throws an
            // IOException that is caught and logged.
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) url.openConnection();
            // Only 200 counts as success; any other status, such as 204 or 304, returns false
            // without touching the target.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w("goWrap", String.format("Download of %s: HTTP %d", url, connection.getResponseCode()));
                return false;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            IOUtils.copy(in, out);
            // Closed explicitly so write errors surface before the rename, then set to null so the
            // finally block does not close it again.
            out.close();
            out = null;
            // A false from renameTo is reported as a failed download, and the callback is skipped.
            return temp.renameTo(target);
        } catch (IOException e) {
            Log.e("goWrap", "Download of " + url + " failed", e);
            return false;
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
            // After a successful rename the temp path no longer exists, so this delete only clears
            // leftovers of a failed attempt.
            temp.delete();
            if (connection != null) {
                // Released only after both streams are closed above.
                connection.disconnect();
            }
        }
    }

}

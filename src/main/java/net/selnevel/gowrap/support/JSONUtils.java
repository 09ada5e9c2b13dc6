/*
 * Reads JSON objects from streams, files or bundled assets. Any name ending in ".gz" is gunzipped
 * first. read(Context, String) prefers a copy in the app's internal directory and falls back to
 * the asset under the same relative path. It logs failures instead of throwing them and returns
 * null only when both sources fail.
 */
package net.selnevel.gowrap.support;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtils {

    private JSONUtils() {
    }

    public static JSONObject read(InputStream in) throws IOException, JSONException {
        return new JSONObject(IOUtils.toString(in, "UTF-8"));
    }

    public static JSONObject read(File file) throws IOException, JSONException {
        if (file.getName().endsWith(".gz")) {
            InputStream fileIn = null;
            GZIPInputStream in = null;
            try {
                fileIn = new FileInputStream(file);
                in = new GZIPInputStream(fileIn);
                return read(in);
            } finally {
                // The wrapper is closed before the underlying stream it reads from.
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(fileIn);
            }
        } else {
            return new JSONObject(FileUtils.toString(file, "UTF-8"));
        }
    }

    public static JSONObject assetRead(Context context, String fileName) throws IOException, JSONException {
        if (fileName.endsWith(".gz")) {
            InputStream assetIn = null;
            GZIPInputStream in = null;
            try {
                assetIn = context.getAssets().open(fileName);
                in = new GZIPInputStream(assetIn);
                return read(in);
            } finally {
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(assetIn);
            }
        } else {
            return new JSONObject(IOUtils.assetToString(context, fileName, "UTF-8"));
        }
    }

    public static JSONObject read(Context context, String fileName) {
        File dir = new File(context.getFilesDir(), "net/selnevel/gowrap/");
        File file = new File(dir, fileName);
        // A read or parse failure here is only logged, so control falls through to the asset copy
        // instead of returning.
        if (file.exists() && file.isFile()) {
            try {
                Log.d("goWrap", String.format("Reading %s from internal storage", fileName));
                return read(file);
            } catch (IOException e) {
                Log.e("goWrap", "Exception", e);
            } catch (JSONException e) {
                Log.e("goWrap", "Exception", e);
            }
        }
        try {
            Log.d("goWrap", String.format("Reading %s from assets", fileName));
            // Assets use the same "net/selnevel/gowrap/" prefix as the internal-storage directory.
            return assetRead(context, "net/selnevel/gowrap/" + fileName);
        } catch (IOException e) {
            Log.e("goWrap", "Exception", e);
        } catch (JSONException e) {
            Log.e("goWrap", "Exception", e);
        }
        // Reached only when the asset also could not be opened or parsed.
        return null;
    }

}

package net.selnevel.gowrap.integrations.zendesk;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import net.selnevel.gowrap.support.IOUtils;

/**
 * Puts the help centre's FAQ file, which the support screen reads, in place from the bundled asset
 * at the same path. A copy already in place, such as a newer download, is kept. The asset is plain
 * JSON without the ".gz" (aapt would pack a gzipped asset unpacked under that name anyway), so it
 * is gzipped on the way.
 */
public class ZendeskSupport {

    public static final ZendeskSupport INSTANCE = new ZendeskSupport();

    private static final String FAQ_FILE = "net/selnevel/gowrap/faq.json.gz";

    private static final String FAQ_ASSET = "net/selnevel/gowrap/faq.json";

    private ZendeskSupport() {
    }

    public void setup(Activity activity) {
        File target = new File(activity.getFilesDir(), FAQ_FILE);
        if (target.isFile()) {
            return;
        }
        File temp = new File(target.getPath() + ".part");
        InputStream in = null;
        OutputStream out = null;
        try {
            target.getParentFile().mkdirs();
            in = activity.getAssets().open(FAQ_ASSET);
            out = new GZIPOutputStream(new FileOutputStream(temp));
            IOUtils.copy(in, out);
            out.close();
            out = null;
            if (!temp.renameTo(target)) {
                Log.e("goWrap", "[Zendesk] FAQ not put in place");
            }
        } catch (IOException e) {
            Log.e("goWrap", "Exception", e);
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
            temp.delete();
        }
    }

}

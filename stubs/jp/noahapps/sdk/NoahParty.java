// Stand-in for the Noah SDK's NoahParty deep-link entry (an outside SDK that can't be had here):
// setup keeps the activity and the app id; openUri answers the listener for the URI it is given,
// RESULT_OK with the URI in the data when set up, RESULT_CANCELED otherwise.
package jp.noahapps.sdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

public class NoahParty {
    public interface UriResultListener {
        void onUriResult(int requestCode, int resultCode, Bundle data);
    }

    private static Activity sActivity;
    private static String sAppId;

    public static void setup(Activity activity, String appId, String secretKey, String gameId) {
        sActivity = activity;
        sAppId = appId;
    }

    public static boolean openUri(Uri uri, UriResultListener listener) {
        boolean ok = sActivity != null && sAppId != null && uri != null;
        Bundle data = new Bundle();
        if (uri != null) {
            data.putString("uri", uri.toString());
        }
        listener.onUriResult(0, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        return ok;
    }
}

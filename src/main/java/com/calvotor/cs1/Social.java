/*
 * Launches share and view activities from Unity through the current Unity activity and keeps one
 * status code that callers poll through Result.
 */
package com.calvotor.cs1;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class Social {
    /**
     * -1 until the first launch, 1 after each launch, then the result code that onActivityResult
     * receives for REQ_CODE.
     */
    static private int ResCode = -1;
    static final private int REQ_CODE = 23489;

    public static void ActionSend(String message, String subject, String filename, String pkg) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/png");
        // Null or empty arguments are skipped, so with no package the chooser is not limited to
        // one app.
        if (!isNullOrEmpty(pkg))
            intent.setPackage(pkg);
        if (!isNullOrEmpty(filename))
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filename)));
        if (!isNullOrEmpty(message))
            intent.putExtra(Intent.EXTRA_TEXT, message);

        Intent pickIntent = Intent.createChooser(intent, "");
        pickIntent.putExtra("android.intent.extra.EXTRA_INITIAL_INTENTS", intent);

        UnityPlayer.currentActivity.startActivityForResult(pickIntent, REQ_CODE);
        ResCode = 1;
    }

    public static void ActionView(String message, String mime) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // mime and message are joined with no separator, so mime must hold the scheme and
        // delimiter: "tel:" plus "123" parses as tel:123.
        intent.setData(Uri.parse(mime + message));
        UnityPlayer.currentActivity.startActivityForResult(intent, REQ_CODE);
        ResCode = 1;
    }

    public static boolean isNullOrEmpty(String str) {
        if (str == null || str.length() == 0)
            return true;
        return false;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE) {
            ResCode = resultCode;
        }
    }

    public static int Result() {
        return ResCode;
    }
}

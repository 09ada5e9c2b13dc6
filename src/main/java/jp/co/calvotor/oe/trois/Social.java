/*
 * Lets a Unity game open Android share or view screens and poll the outcome. The launch methods
 * start an activity for result from UnityPlayer.currentActivity and set ResCode to 1.
 * onActivityResult, when the activity forwards it, replaces that with the returned result code,
 * which Result reads. ResCode is -1 before any launch.
 */
package jp.co.calvotor.oe.trois;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class Social {
    private static final int REQ_CODE = 23489;

    public static
    void
    ActionSend(String message, String activity, String filePath, String packageName) {
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/png");
        // Null or empty arguments are left out of the intent rather than added as empty values;
        // without a package the chooser offers the matching apps.
        if (isNullOrEmpty(packageName) == false) {
            intent.setPackage(packageName);
        }

        if (isNullOrEmpty(filePath) == false) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        }

        if (isNullOrEmpty(message) == false) {
            intent.putExtra(Intent.EXTRA_TEXT, message);
        }

        // Wrap the send intent in a chooser
        Intent chooser = Intent.createChooser(intent, "");
        chooser.putExtra("android.intent.extra.EXTRA_INITIAL_INTENTS", intent);
        UnityPlayer.currentActivity.startActivityForResult(chooser, REQ_CODE);
        ResCode = 1;
    }


    public static
    void
    ActionView(String filePath, String packageUri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The URI is packageUri and filePath joined directly, with no separator added.
        intent.setData(Uri.parse(packageUri + filePath));
        UnityPlayer.currentActivity.startActivityForResult(intent, REQ_CODE);
        ResCode = 1;
    }


    private static int ResCode = -1;

    public static
    int
    Result() {
        return ResCode;
    }

    public static
    boolean
    isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static
    void
    onActivityResult(int reqCode, int resCode, Intent data) {
        // Results for other request codes leave ResCode unchanged.
        if (reqCode == REQ_CODE) {
            ResCode = resCode;
        }
    }


}

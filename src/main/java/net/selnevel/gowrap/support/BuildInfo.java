package net.selnevel.gowrap.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;

import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.R;
import net.selnevel.gowrap.integrations.core.Wrapper;

/**
 * The build info dialog that the start menu opens on a long press: game, version, GUID, locale
 * and device, for support requests.
 */
public final class BuildInfo {

    private BuildInfo() {
    }

    public static void showBuildInfoDialog(Activity activity) {
        String message = "Game: " + AppInfo.getAppLabel(activity) + "\n"
                + "Version: " + AppInfo.getAppVersion(activity) + "\n"
                + "GUID: " + GoWrapImpl.INSTANCE.getGuid() + "\n"
                + "Locale: " + Wrapper.INSTANCE.getCurrentLocale(activity) + "\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
        new AlertDialog.Builder(activity)
                .setTitle("Build info")
                .setMessage(message)
                .setPositiveButton(R.string.net_selnevel_gowrap_ok_button_caption, null)
                .show();
    }
}

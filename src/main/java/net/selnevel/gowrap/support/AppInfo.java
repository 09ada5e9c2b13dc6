/*
 * Reads the app's label and version name from the PackageManager, used in the build info dialog.
 */
package net.selnevel.gowrap.support;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInfo {

    private AppInfo() {
    }

    public static String getAppLabel(Context context) {
        // String.valueOf turns the CharSequence label into a String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    /**
     * @return the version name, or null if the package can't be read
     */
    public static String getAppVersion(Context context) {
        try {
            // Flags 0 requests only the basic package info, which includes versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

}

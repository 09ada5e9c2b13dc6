/*
 * Static helpers for the support contact flow. getCategoryName maps a Category to its localized
 * string resource, and getExtraData builds a plain-text block of app and device details with one
 * "Label: value" line each. Each private helper reads one system source: the Android ID setting,
 * ActivityManager memory, Build fields or the default display's metrics. No state is held, so the
 * methods can be called in any order.
 */
package net.selnevel.gowrap.wrapper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Date;
import java.util.Locale;

import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.R;
import net.selnevel.gowrap.integrations.core.Wrapper;
import net.selnevel.gowrap.support.AppInfo;

public final class SupportHelper {

    public enum Category {
        BILLING,
        CONNECTION,
        GAME_PLAY,
        FEEDBACK,
        ACCOUNT_LOST;
    }

    /**
     * Not instantiable; only static members are used.
     */
    private SupportHelper() {
    }

    /**
     * A null category throws NullPointerException at the switch. The default branch returns null
     * only for a constant missing from the cases.
     */
    public static String getCategoryName(Context ctx, Category category) {
        String categoryName;
        switch (category) {
            case BILLING:
                categoryName = ctx.getResources().getString(R.string.net_selnevel_gowrap_customer_service_dialog_billing_issue);
                break;
            case CONNECTION:
                categoryName = ctx.getResources().getString(R.string.net_selnevel_gowrap_customer_service_dialog_connection_issue);
                break;
            case GAME_PLAY:
                categoryName = ctx.getResources().getString(R.string.net_selnevel_gowrap_customer_service_dialog_gameplay);
                break;
            case FEEDBACK:
                categoryName = ctx.getResources().getString(R.string.net_selnevel_gowrap_customer_service_dialog_feedback);
                break;
            case ACCOUNT_LOST:
                categoryName = ctx.getResources().getString(R.string.net_selnevel_gowrap_customer_service_dialog_account_lost);
                break;
            default:
                categoryName = null;
        }
        return categoryName;
    }

    /**
     * The timestamp uses Date.toString in the default time zone. The user ID, category and locale
     * lines are left out when their value is null. The other lines always appear, even when a
     * value is null, for example "Device ID: null".
     */
    public static String getExtraData(Context ctx, Category category) {
        StringBuilder sb = new StringBuilder();
        sb.append("Date/time: " + new Date() + "\n");
        sb.append("Game: " + AppInfo.getAppLabel(ctx) + "\n");
        sb.append("Version: " + AppInfo.getAppVersion(ctx) + "\n");
        if (GoWrapImpl.INSTANCE.getGuid() != null) {
            sb.append("Game user ID: " + GoWrapImpl.INSTANCE.getGuid() + "\n");
        }
        if (category != null) {
            // Locale.ROOT keeps the lowercasing independent of the device language, so GAME_PLAY
            // always becomes "game_play"; under a Turkish default, BILLING would otherwise get a
            // dotless i.
            sb.append("Category: " + category.name().toLowerCase(Locale.ROOT) + "\n");
        }
        if (Wrapper.INSTANCE.getCurrentLocale(ctx) != null) {
            sb.append("Locale: " + Wrapper.INSTANCE.getCurrentLocale(ctx) + "\n");
        }
        sb.append("Device ID: " + getDeviceId(ctx) + "\n");
        sb.append("Mem: " + getMemoryInfo(ctx) + "\n");
        sb.append("Device Type: " + getDeviceInfo() + "\n");
        sb.append("OS Version: " + getOsVersion() + "\n");
        sb.append("Resolution: " + getScreenResolution(ctx) + "\n");
        return sb.toString();
    }

    private static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String getDeviceInfo() {
        return String.format(Locale.getDefault(), "Brand=%s / Manufacturer=%s / Model=%s / Device=%s",
                android.os.Build.BRAND, android.os.Build.MANUFACTURER, android.os.Build.MODEL, android.os.Build.DEVICE);
    }

    private static String getOsVersion() {
        return String.format(Locale.getDefault(), "Android %s / SDK %d / %s",
                android.os.Build.VERSION.RELEASE, android.os.Build.VERSION.SDK_INT, android.os.Build.FINGERPRINT);
    }

    private static String getMemoryInfo(Context context) {
        android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
        android.app.ActivityManager activityManager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Fills mi in place. Formatter.formatShortFileSize then turns its byte counts into short
        // localized sizes.
        activityManager.getMemoryInfo(mi);
        // totalMem is only available from Jelly Bean on
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                String.format(Locale.getDefault(), "Available=%s, Total=%s",
                        Formatter.formatShortFileSize(context, mi.availMem),
                        Formatter.formatShortFileSize(context, mi.totalMem)) :
                String.format(Locale.getDefault(), "Available=%s",
                        Formatter.formatShortFileSize(context, mi.availMem));
    }

    private static String getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Density 2.625 prints as "2.63" through half-up rounding, giving for example "1080x1920,
        // DPI: 420, Density: 2.63". Default-locale formatting can print a comma instead, as in
        // "2,63".
        return String.format(Locale.getDefault(), "%dx%d, DPI: %d, Density: %.2f",
                metrics.widthPixels, metrics.heightPixels, metrics.densityDpi, metrics.density);
    }

    /**
     * Formats a byte count with decimal prefixes (units of 1000, kB to EB) when si is true, or
     * binary prefixes (1024, KiB to EiB) otherwise. For 1536 with si false, exp = floor(log 1536 /
     * log 1024) = 1, the prefix is "Ki" and 1536/1024 = 1.5, giving "1.5 KiB"; with si true the
     * result is "1.5 kB". Values below the unit, including negatives, print as plain bytes, such
     * as "999 B".
     */
    private static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        String result;
        if (bytes < unit) {
            result = bytes + " B";
        } else {
            // For any long value exp is at most 6, because Long.MAX_VALUE is about 9.2e18. That
            // matches the six prefix letters, so charAt(exp - 1) stays in range.
            int exp = (int) (Math.log(bytes) / Math.log(unit));
            String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
            result = String.format(Locale.getDefault(), "%.1f %sB", bytes / Math.pow(unit, exp), pre);
        }
        return result;
    }
}

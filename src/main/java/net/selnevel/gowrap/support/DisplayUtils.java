/*
 * Display helpers: dp-to-pixel conversion and orientation locking.
 */
package net.selnevel.gowrap.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int pxFromDp(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15, and 1 dp at 0.75 gives 1
        // rather than 0.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Keeps the activity in the orientation it has now.
     */
    public static void lockOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

}

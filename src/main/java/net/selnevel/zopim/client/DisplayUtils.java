package net.selnevel.zopim.client;

import android.content.Context;

public class DisplayUtils {
    /** Pixels for dp at the context's display density, rounded: 55 dp at density 2.0 gives 110 px. */
    public static int pxFromDp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

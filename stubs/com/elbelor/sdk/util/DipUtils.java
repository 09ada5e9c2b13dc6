// Stand-in for the ElbeLor ad SDK's unit helper (see com.elbelor.sdk.ElbeLor): dip to pixels at the
// display's density.
package com.elbelor.sdk.util;

import android.content.res.Resources;

public class DipUtils {
    public static int convertDipToPixel(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }
}

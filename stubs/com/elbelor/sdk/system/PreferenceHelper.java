// Stand-in for the ElbeLor ad SDK's settings store (see com.elbelor.sdk.ElbeLor): logs each of the
// user's ad-blocking choices.
package com.elbelor.sdk.system;

import com.elbelor.sdk.util.VPLog;

public class PreferenceHelper {
    public static void saveBlockSetting(String target, String type, boolean block, String network) {
        VPLog.v("PreferenceHelper", "saveBlockSetting(" + target + ", " + type + ", " + block + ", "
                + network + ")");
    }
}

package net.selnevel.gowrap.wrapper;

import android.app.Activity;
import android.util.Log;

import net.selnevel.gowrap.integrations.core.Wrapper;

/**
 * Puts the floating button on an activity, unless Wrapper disables it.
 */
public final class FabManager {

    private FabManager() {
    }

    public static void onCreate(Activity activity) {
        if (Wrapper.INSTANCE.isDisableFab()) {
            Log.v("goWrap", "Floating button disabled");
            return;
        }
    }

}

package net.selnevel.gowrap.wrapper;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;

import net.selnevel.gowrap.integrations.core.Wrapper;

/**
 * Puts the floating button on an activity, unless Wrapper disables it. A tap on it opens the
 * start menu over that activity.
 */
public final class FabManager {

    private static Fab fab = null;

    private FabManager() {
    }

    public static void onCreate(final Activity activity) {
        if (Wrapper.INSTANCE.isDisableFab()) {
            Log.v("goWrap", "Floating button disabled");
            return;
        }
        if (fab == null) {
            fab = new OverlayFab();
        }
        fab.setClickListener(new Fab.ClickListener() {
            @Override
            public void onClick(Fab fab, MotionEvent event) {
                DialogStartMenuManager.INSTANCE.showMenu(activity);
            }
        });
        fab.show(activity);
    }

}

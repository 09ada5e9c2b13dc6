package net.selnevel.gowrap.wrapper;

import android.app.Activity;
import android.content.Intent;

/**
 * {@link StartMenuManager} implementation that shows the start menu by launching {@link StartMenuActivity}.
 */
public class DialogStartMenuManager implements StartMenuManager {

    /**
     * The default instance.
     */
    public static final DialogStartMenuManager INSTANCE = new DialogStartMenuManager();

    @Override
    public void showMenu(Activity activity) {
        Intent intent = new Intent(activity, StartMenuActivity.class);
        // Brings an already running StartMenuActivity to the front instead of starting a second
        // copy of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    /**
     * The launched activity is not tracked here, so there is nothing to dismiss.
     */
    @Override
    public void hideMenu() {
        // no-op
    }
}

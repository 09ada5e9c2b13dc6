package net.selnevel.gowrap.wrapper;

import android.app.Activity;

/**
 * Shows and hides the wrapper's start menu.
 */
public interface StartMenuManager {

    /**
     * Shows the menu over the given activity.
     */
    void showMenu(Activity activity);

    /**
     * Hides the menu if it is showing.
     */
    void hideMenu();
}

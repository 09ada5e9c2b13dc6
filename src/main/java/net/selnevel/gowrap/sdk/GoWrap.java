/*
 * Static facade for the game: each method forwards to the GoWrapImpl singleton, so callers need no
 * instance.
 */
package net.selnevel.gowrap.sdk;

import net.selnevel.gowrap.GoWrapImpl;

/**
 * Static entry points for the game.
 */
public final class GoWrap {

    private GoWrap() {
    }

    public static void setDelegate(GoWrapDelegate delegate) {
        GoWrapImpl.INSTANCE.setDelegate(delegate);
    }

    public static void trackEvent(String category, String name) {
        GoWrapImpl.INSTANCE.trackEvent(category, name);
    }

}

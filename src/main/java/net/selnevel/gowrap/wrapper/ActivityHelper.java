/*
 * Keeps the most recently created, started or resumed activity, so code without one, such as
 * AppsFlyerSupport.track, can reach it. It only sees activities once it is registered with the
 * Application's lifecycle callbacks. Pause and stop leave the reference in place, so a
 * backgrounded activity is still returned.
 */
package net.selnevel.gowrap.wrapper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks the current activity through the lifecycle callbacks of the application.
 */
public class ActivityHelper implements Application.ActivityLifecycleCallbacks {

    public static final ActivityHelper INSTANCE = new ActivityHelper();

    private Activity currentActivity = null;

    private ActivityHelper() {
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the current one, so a late destroy of an
        // older activity does not wipe a newer one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

}

/*
 * Runs the host's start under Robolectric and prints what the app logged, without asserting
 * anything. It resolves the app's launcher from the package manager, runs it through setup, and
 * then follows the activity the launcher started through create, start and resume, and later
 * pause, stop and destroy. After each phase the main looper is idled before printing, so posted
 * work has run and its lines are included.
 */
package com.calvotor.sgn.appmodulekit.troisapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README): does the host's part under Robolectric and prints what the app did. It is
 * kept out of the default test run (its name matches no test pattern) and asserts nothing:
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolved like a home-screen launch, so it is whatever activity the manifest marks as the
        // launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("== launcher: " + launch.getComponent().getClassName());
        // setup drives create, start, resume and visible, so anything the launcher starts from
        // those callbacks is already recorded on its shadow.
        Activity launcher = Robolectric.buildActivity(activityClass(launch), launch).setup().get();

        // Only the first started activity is followed; getNextStartedActivity also takes it off
        // the shadow's queue.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        System.out.println("== started: " + started.getComponent().getClassName());
        ActivityController<? extends Activity> main = Robolectric.buildActivity(activityClass(started), started);
        main.create().start().resume();
        // Runs the messages posted during the lifecycle calls, so the printout below includes
        // their log lines.
        shadowOf(Looper.getMainLooper()).idle();
        print("running");

        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        print("paused and destroyed");
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the intent names a class that is not an
        // Activity.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private static void print(String stage) {
        System.out.println("== " + stage + ": what the app logged (Unity messages, integrations, hook modules)");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("LifecycleMonitor") || item.tag.equals("OverlayConfig")) {
                continue; // the host's own lines
            }
            System.out.println(item.tag + ": " + item.msg + (item.throwable != null ? " (" + item.throwable + ")" : ""));
        }
        // Clearing here means the next stage prints only what was logged after this one.
        ShadowLog.clear();
    }
}

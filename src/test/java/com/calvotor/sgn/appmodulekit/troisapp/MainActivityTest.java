/*
 * Starts MainActivity the way the launcher does, going through TroisAppActivity and the package's
 * launch intent. setUp resets static state that survives between tests in one process. launch
 * builds and sets up the activity and then idles the main looper. The tests drive the activity's
 * lifecycle, its static helpers and its callbacks, and they read results through Robolectric
 * shadows and log tags such as "UnitySendMessage", "AppsFlyer" and "IAPPlugin".
 */
package com.calvotor.sgn.appmodulekit.troisapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.calvotor.cs1.Storage;
import com.calvotor.sgn.appmodulekit.AppModuleHook;
import com.calvotor.sgn.appmodulekit.application.BundleVersion;
import com.calvotor.sgn.appmodulekit.atom.AtomHandler;
import com.calvotor.sgn.appmodulekit.config.IAPDefinition;
import com.calvotor.sgn.appmodulekit.iap.InAppPurchase;
import com.calvotor.sgn.appmodulekit.pnote.PnoteHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.helper.ActivityHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity as the launcher starts it, with the modules the manifest's meta-data turns on. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // a fresh process: the launcher flag, the helper's once flag and the module singletons outlive an activity
        TroisAppActivity.is_app_running = false;
        // Clearing the helper's private static flag through reflection lets its once-only step run
        // again for this test.
        Field initialized = ActivityHelper.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        AppModuleHook.Destroy();
        InAppPurchase.Destroy();
        PnoteHandler.Destroy();
        AtomHandler.Destroy();
        NoahParyHandler.Destroy();
        BundleVersion.Destroy();
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // Tests that already destroyed the activity are skipped here, so destroy never runs twice.
        if (controller != null && !main.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private Intent startLauncher(Bundle extras) {
        Context app = RuntimeEnvironment.getApplication();
        // The package manager supplies the launch intent, so it names the manifest's launcher
        // activity; any extras are merged into it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) {
            launch.putExtras(extras);
        }
        TroisAppActivity launcher = Robolectric.buildActivity(TroisAppActivity.class, launch).setup().get();
        // Returns the intent the launcher started; launch() hands it to MainActivity as its
        // starting intent.
        return shadowOf(launcher).getNextStartedActivity();
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class, startLauncher(null)).setup();
        main = controller.get();
        // Idling runs the work MainActivity posted to the main looper during setup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void launcherStartsMainActivityOnceWithItsExtras() {
        Bundle extras = new Bundle();
        extras.putString("mid", "42");
        Intent started = startLauncher(extras);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("mid"));

        // is_app_running is now true from the first launch, so a second launcher finishes at once
        // and starts nothing.
        TroisAppActivity second = Robolectric.buildActivity(TroisAppActivity.class).setup().get();
        assertTrue(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void createBuildsTheHookWithEveryModuleAndTracksLaunchAndExit() {
        launch();
        assertSame(main, AppModuleHook.Instance().getActivity());
        assertNotNull(InAppPurchase.Instance());
        assertNotNull(PnoteHandler.Instance());
        assertNotNull(AtomHandler.Instance());
        assertNotNull(NoahParyHandler.Instance());
        // AppsFlyer events appear as log entries tagged "AppsFlyer", with the event name and its
        // parameter map.
        assertTrue(logs("AppsFlyer").contains("trackEvent(DEFAULT.GAME_LAUNCH, {})"));

        controller.pause().stop().destroy();
        // Destroying the activity clears the hook singleton and logs the exit event.
        assertNull(AppModuleHook.Instance());
        assertTrue(logs("AppsFlyer").contains("trackEvent(DEFAULT.GAME_EXIT, {})"));
    }

    @Test
    public void rewardReachesUnity() {
        launch();
        GoWrapImpl.INSTANCE.didCompleteRewardedAd("gem", 5);
        // The reward is passed on as JSON holding the reward id and the quantity.
        assertTrue(logs("UnitySendMessage").contains("goWrap.didCompleteRewardedAd({\"rewardId\":\"gem\",\"rewardQuantity\":5})"));
    }

    /** A GCM push, delivered to the AeroGear receiver that the manifest declares for it. */
    private void receivePush(String alert) throws Exception {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(main.getPackageName())
                .putExtra("alert", alert);
        List<String> declared = new ArrayList<>();
        // Gathers every receiver the manifest declares for the action, so a failed assertion
        // prints them.
        for (ResolveInfo info : main.getPackageManager().queryBroadcastReceivers(push, 0)) {
            declared.add(info.activityInfo.name);
        }
        String receiver = "org.jboss.aerogear.android.unifiedpush.gcm.AeroGearGCMMessageReceiver";
        // After the check, the receiver is created by reflection and its onReceive is called
        // directly instead of going through a broadcast.
        assertTrue(declared.toString(), declared.contains(receiver));
        ((BroadcastReceiver) Class.forName(receiver).getDeclaredConstructor().newInstance())
                .onReceive(main.getApplicationContext(), push);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushReachesUnityWhileResumedOnly() throws Exception {
        launch();
        receivePush("hello");
        assertTrue(logs("UnitySendMessage").contains("goWrap.didReceivePushMessage(hello)"));
        // While the activity is resumed, the alert is also shown as a toast.
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // After pause, the same push no longer produces a Unity message.
        controller.pause();
        receivePush("later");
        assertFalse(logs("UnitySendMessage").contains("goWrap.didReceivePushMessage(later)"));
    }

    @Test
    public void shareAndViewStartTheirIntentsAndResultFollowsTheShare() {
        launch();
        ShadowActivity shadow = shadowOf(main);
        MainActivity.shareSocial("msg", "subject", "/tmp/shot.png", "com.example.social");
        ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
        Intent inner = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        assertEquals("image/png", inner.getType());
        assertEquals("com.example.social", inner.getPackage());
        assertEquals("msg", inner.getStringExtra(Intent.EXTRA_TEXT));
        // Result() reads 1 after the share starts and before any result comes back.
        assertEquals(1, MainActivity.Result());
        // Delivering a cancel for the share intent sets Result() to RESULT_CANCELED.
        shadow.receiveResult(share.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, MainActivity.Result());

        MainActivity.shareText("text");
        ShadowActivity.IntentForResult text = shadow.getNextStartedActivityForResult();
        // shareText starts its chooser with request code 0 and a text/plain inner intent.
        assertEquals(0, text.requestCode);
        assertEquals("text/plain", ((Intent) text.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        MainActivity.viewSocial("someone", "https://social.example/");
        Intent view = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://social.example/someone"), view.getData());
    }

    @Test
    public void countryLocationPackagesAndRootCheckAnswer() {
        launch();
        // The first answer is "US"; once the SIM country iso is set to "jp", the answer comes back
        // upper-cased as "JP".
        assertEquals("US", MainActivity.getCountryCode());
        shadowOf(main.getSystemService(TelephonyManager.class)).setSimCountryIso("jp");
        assertEquals("JP", MainActivity.getCountryCode());

        // There is no location until the network provider is enabled and a fix is simulated.
        assertNull(MainActivity.getLocation());
        LocationManager lm = main.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(35.0);
        fix.setLongitude(139.0);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
        assertEquals(35.0, MainActivity.getLocation().getLatitude(), 0.0);

        assertTrue(MainActivity.isPackageExisted(main.getPackageName()));
        assertFalse(MainActivity.isPackageExisted("com.example.absent"));
        // IsRooted is only called here; its answer is not checked.
        MainActivity.IsRooted();
    }

    /** Counts the default back handling that MainActivity's super call reaches. */
    @Implements(Activity.class)
    public static class BackCountingShadow extends ShadowActivity {
        /**
         * Static, because the test reaches the count through the class and not through a shadow
         * instance.
         */
        static int backs;

        @Implementation
        protected void onBackPressed() {
            backs++;
            super.onBackPressed();
        }
    }

    @Test
    @Config(shadows = BackCountingShadow.class)
    public void backPressRunsTheDefaultHandlingOnce() {
        launch();
        // Reset after launch so any back handling during setup is not counted.
        BackCountingShadow.backs = 0;
        main.onBackPressed();
        // A count of exactly one shows that MainActivity's override reaches the default handling
        // once, and that handling finishes the activity.
        assertEquals(1, BackCountingShadow.backs);
        assertTrue(main.isFinishing());
    }

    @Test
    public void permissionResultsReachBundleVersionAndStorage() {
        launch();
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(main.getApplication()).grantPermissions(write);
        // Request code 2 with the write permission feeds Storage: a grant gives 1 and a denial
        // gives -1.
        main.onRequestPermissionsResult(2, write, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, Storage.HasPermission());
        shadowOf(main.getApplication()).denyPermissions(write);
        main.onRequestPermissionsResult(2, write, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(-1, Storage.HasPermission());

        // requestUUID followed by a denied phone-state result on request code 0 still yields a
        // UUID, filled in off the main thread. The loop yields for up to 5 s until it is
        // non-empty; 36 is the length of a hyphenated UUID string.
        BundleVersion.Instance().requestUUID();
        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        long end = System.currentTimeMillis() + 5000;
        while (BundleVersion.Instance().getUUID().isEmpty() && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        assertEquals(36, BundleVersion.Instance().getUUID().length());
    }

    @Test
    public void newAndResumedIntentsWithExtrasReachTheModules() {
        launch();
        final List<Intent> seen = new ArrayList<>();
        // seen records every intent the hook passes to its intent handlers.
        AppModuleHook.Instance().addCallbackHandleIntent(seen::add);
        Intent next = new Intent(main, MainActivity.class).putExtra("mid", "7");
        main.onNewIntent(next);
        assertEquals(1, seen.size());
        // Pausing and resuming passes the intent again, so seen grows to two and its second entry
        // carries mid "7".
        controller.pause().resume();
        assertEquals(2, seen.size());
        assertEquals("7", seen.get(1).getStringExtra("mid"));
    }

    @Test
    public void deepLinkReachesTheAtomListAndNoahParty() throws Exception {
        launch();
        // a browser's VIEW intent carries extras (its application id); only such intents are dispatched
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fantasytheater://open?x=1"))
                .putExtra("com.android.browser.application_id", "browser");
        main.onNewIntent(link);
        assertTrue(logs("UnitySendMessage").contains("NoahParty.OnOpenURL(" + Activity.RESULT_OK + ")"));

        // analyzeCustomScheme finishes off the main thread, so isReady is polled every 10 ms for
        // up to 5 s before the scheme list is read.
        AtomHandler.Instance().analyzeCustomScheme();
        long end = System.currentTimeMillis() + 5000;
        while (!AtomHandler.Instance().isReady() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(AtomHandler.Instance().getSchemeListString().contains("fantasytheater://open?x=1"));
    }

    @Test
    public void billingActivityResultReachesInAppPurchaseThroughTheHook() {
        // The key is set before launch so billing setup runs; finally restores the empty key so
        // later tests in the process see none.
        IAPDefinition.setBase64encodedpublickey("test-key");
        try {
            launch();
            InAppPurchase.Instance().IabSetup();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(InAppPurchase.Instance().StartPurchase("gem1", "tid-1"));
            shadowOf(Looper.getMainLooper()).idle();
            ShadowLog.clear();
            // Request code 10001 goes through onActivityResult to the hook and on to
            // InAppPurchase, which logs "@handleActivityResult" under IAPPlugin.
            main.onActivityResult(10001, Activity.RESULT_CANCELED, null);
            assertTrue(logs("IAPPlugin").contains("@handleActivityResult"));
        } finally {
            IAPDefinition.setBase64encodedpublickey("");
        }
    }
}

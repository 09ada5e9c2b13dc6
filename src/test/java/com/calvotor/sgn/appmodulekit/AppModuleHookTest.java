/*
 * Robolectric tests for AppModuleHook's callback lists and for the helpers that work through it:
 * BundleVersion, GoogleAdId, AtomHandler and DebugLog. setUp creates the static hook with the
 * activity and a DefinitionFactory and installs a DebugLog definition. tearDown destroys all three
 * singletons and turns debug back on. Asynchronous results are polled with waitFor. Messages meant
 * for Unity are read back from the log under the UnitySendMessage tag.
 */
package com.calvotor.sgn.appmodulekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.calvotor.sgn.appmodulekit.application.BundleVersion;
import com.calvotor.sgn.appmodulekit.application.GoogleAdId;
import com.calvotor.sgn.appmodulekit.atom.AtomHandler;
import com.calvotor.sgn.appmodulekit.config.DebugLogDefinition;
import com.calvotor.sgn.appmodulekit.config.DefinitionFactory;
import com.calvotor.sgn.appmodulekit.debug.DebugLog;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppModuleHookTest {
    private Activity activity;
    private AppModuleHook hook;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        // as MainActivity's constructor does
        hook = AppModuleHook.Create(activity, new DefinitionFactory());
        DebugLog.SetDefinition(new DebugLogDefinition());
    }

    @After
    public void tearDown() {
        AppModuleHook.Destroy();
        AtomHandler.Destroy();
        BundleVersion.Destroy();
        DebugLogDefinition.setDebug(true);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, then asserts, so a timeout fails the
        // test instead of hanging it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(done.getAsBoolean());
    }

    static List<String> unityMessages() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) sent.add(item.msg);
        return sent;
    }

    @Test
    public void hookFansEventsOutInOrderAndStopsAtTheFirstClaimedResult() {
        List<String> calls = new ArrayList<>();
        // Each add returns the hook, so registrations chain. The create callback receives the
        // hook's activity and its definition factory.
        hook.addCallbackOnCreate((a, f) -> calls.add("create:" + (a == activity) + (f == hook.getDefinitionFactory())))
            .addCallbackOnResume(() -> calls.add("resume1")).addCallbackOnResume(() -> calls.add("resume2"))
            .addCallbackOnPause(() -> calls.add("pause"))
            .addCallbackHandleIntent(i -> calls.add("intent:" + i.getAction()))
            .addCallbackHandleActivityResult((req, res, data) -> { calls.add("result1"); return false; })
            .addCallbackHandleActivityResult((req, res, data) -> { calls.add("result2"); return req == 7; })
            .addCallbackHandleActivityResult((req, res, data) -> { calls.add("result3"); return true; });
        // A second Create returns the existing hook and ignores the new activity and the null
        // factory.
        assertEquals(hook, AppModuleHook.Create(new Activity(), null));

        hook.onCreate();
        hook.onResume();
        hook.onPause();
        hook.handleIntent(new Intent(Intent.ACTION_VIEW));
        // Result callbacks run in registration order until one returns true. result1 returns
        // false, and result2 returns true for request 7, so result3 never runs and the call
        // returns true.
        assertTrue(hook.handleActivityResult(7, Activity.RESULT_OK, null));
        assertEquals(List.of("create:truetrue", "resume1", "resume2", "pause", "intent:" + Intent.ACTION_VIEW,
                "result1", "result2"), calls);
    }

    @Test
    public void bundleVersionGivesVersionPackageAndroidIdAndPhoneUuid() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        BundleVersion bv = BundleVersion.Create(activity);

        // Version code, version name and package name come from the test build's manifest.
        assertEquals(1, bv.getVersionCode());
        assertEquals("1.0", bv.getVersionName());
        assertEquals("net.selnevel.games.fantasytheater", bv.getPackageName());
        assertEquals("a1b2c3", bv.getAndroidID());
        // The UUID stays empty until requestUUID. Once READ_PHONE_STATE is granted, requestUUID
        // hashes the device id straight away.
        assertEquals("", bv.getUUID());
        bv.requestUUID();
        assertEquals(UUID.nameUUIDFromBytes("356938035643809".getBytes()).toString(), bv.getUUID());
    }

    @Test
    public void bundleVersionAsksForThePhonePermissionAndFallsBackWhenDenied() throws Exception {
        BundleVersion bv = BundleVersion.Create(activity);
        bv.requestUUID();
        // Without the permission, requestUUID asks for it with request code 0 and leaves the UUID
        // empty.
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("", bv.getUUID());

        // MainActivity.onRequestPermissionsResult hands every answer on
        bv.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        // An answer under request code 2 is ignored.
        assertEquals("", bv.getUUID());
        bv.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial under code 0 makes it fall back to a generated 36-character UUID, set
        // asynchronously, hence the wait.
        waitFor(() -> !bv.getUUID().isEmpty());
        assertEquals(36, bv.getUUID().length());
        String first = bv.getUUID();
        bv.requestUUID();
        // Later requests keep the first UUID.
        assertEquals(first, bv.getUUID());
    }

    @Test
    public void advertisingIdGoesToTheUnityObject() throws Exception {
        GoogleAdId.getGoogleAdId(activity, "AdReceiver", "OnAdId");
        waitFor(() -> !unityMessages().isEmpty());
        String sent = unityMessages().get(0);
        // The message has the form receiver.method(0:<uuid>).
        assertTrue(sent, sent.matches("AdReceiver\\.OnAdId\\(0:[0-9a-f-]{36}\\)"));
        assertNotEquals("AdReceiver.OnAdId(0:00000000-0000-0000-0000-000000000000)", sent);
    }

    @Test
    public void atomKeepsEachNewViewLinkInTheUnityPrefsFile() throws Exception {
        // The handler registers itself on the hook to see incoming intents.
        AtomHandler atom = AtomHandler.Create(hook);
        hook.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("myscheme://x?y=1")));
        hook.handleIntent(new Intent(Intent.ACTION_MAIN, Uri.parse("other://main")));
        hook.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("myscheme://x?y=1")));
        hook.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("second://z")));
        assertTrue(atom.analyzeCustomScheme());
        waitFor(atom::isReady);

        // Only ACTION_VIEW links are kept, repeats are dropped, and the rest are joined with ";"
        // in the order they arrived. The string is stored Uri-encoded under "AtomScheme" in the
        // Unity player prefs file.
        assertEquals("myscheme://x?y=1;second://z", atom.getSchemeListString());
        assertEquals(Uri.encode("myscheme://x?y=1;second://z"), activity.getSharedPreferences(
                "net.selnevel.games.fantasytheater.v2.playerprefs", Context.MODE_PRIVATE).getString("AtomScheme", null));
        hook.onPause();
        // onPause clears the ready flag, and analyzing again sets it without waiting.
        assertFalse(atom.isReady());
        atom.analyzeCustomScheme();
        assertTrue(atom.isReady());
    }

    @Test
    public void debugLogPrintsOnlyWhileTheSwitchIsOn() {
        DebugLog.d("DebugLogTest", "on");
        DebugLogDefinition.setDebug(false);
        // With the switch off, the e-level line is dropped as well, so no level gets through.
        DebugLog.e("DebugLogTest", "off");
        DebugLogDefinition.setDebug(true);
        DebugLog.w("DebugLogTest", "on again");
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DebugLogTest")) logged.add(item.msg);
        assertEquals(List.of("on", "on again"), logged);
    }
}

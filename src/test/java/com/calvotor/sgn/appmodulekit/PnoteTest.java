/*
 * Runs push-note registration, open counters, tags, messages and notification display against
 * PnoteApiServer, a local server on a free port that records each posted form by path and lets a
 * test wait for it. setUp points PnoteDefinition at that server and gives the device a fixed
 * ANDROID_ID. It then rebuilds AppModuleHook and PnoteHandler and calls onCreate. Robolectric only
 * records started services, so runStartedServices builds and runs each IntentService itself; that
 * is how a registration token reaches the server. receivePush sends a GCM-style ordered broadcast
 * and checks the single notification it produces.
 */
package com.calvotor.sgn.appmodulekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import com.calvotor.sgn.appmodulekit.config.DebugLogDefinition;
import com.calvotor.sgn.appmodulekit.config.DefinitionFactory;
import com.calvotor.sgn.appmodulekit.config.PnoteDefinition;
import com.calvotor.sgn.appmodulekit.debug.DebugLog;
import com.calvotor.sgn.appmodulekit.pnote.GCMIntentService;
import com.calvotor.sgn.appmodulekit.pnote.GcmBroadcastReceiver;
import com.calvotor.sgn.appmodulekit.pnote.PnoteHandler;
import com.calvotor.sgn.appmodulekit.pnote.PnoteUtil;
import com.google.android.gms.iid.InstanceID;
import com.calvotor.sgn.appmodulekit.pnote.RegistrationIntentService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.noahapps.pnote.PnoteApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push notes through PnoteHandler as MainActivity joins it, against the loopback push API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PnoteTest {
    private static final String APP_ID = "app-1";
    private static final String SECRET = "secret-1";
    /**
     * Milliseconds to wait for the server to record a post, since posts are made from other
     * threads.
     */
    private static final long WAIT = 5000;

    private PnoteApiServer server;
    private Application app;
    private AppModuleHook hook;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port; the app id and secret are the values the server expects
        // requests to carry.
        server = new PnoteApiServer(0, APP_ID, SECRET);
        server.start();
        PnoteDefinition.setBaseurl(server.getBaseUrl());
        PnoteDefinition.setAappid(APP_ID);
        PnoteDefinition.setSecretkey(SECRET);
        // With an empty sender id, onCreate starts no registration service, which
        // noSenderIdStartsNoRegistration checks.
        PnoteDefinition.setSenderid(""); // Unity sets it after start
        DebugLog.SetDefinition(new DebugLogDefinition());
        app = RuntimeEnvironment.getApplication();
        // This ANDROID_ID becomes the device_id the server keys registrations by, as
        // isRegistered("device-1") shows.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        AppModuleHook.Destroy();
        PnoteHandler.Destroy();
        hook = AppModuleHook.Create(Robolectric.buildActivity(Activity.class).setup().get(), new DefinitionFactory());
        PnoteHandler.Create(hook);
        hook.onCreate();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the services the app started, as Android would. */
    @SuppressWarnings("unchecked")
    private void runStartedServices() throws Exception {
        // Drains the queue of started-service intents. Each intent is resolved by its component
        // class name and run at once with create then handleIntent, so services started by another
        // service also run.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends IntentService> cls = (Class<? extends IntentService>) Class.forName(i.getComponent().getClassName());
            Robolectric.buildIntentService(cls, i).create().handleIntent();
        }
    }

    /**
     * The sender id is set before RegisterGUID so that registration starts a service. The method
     * returns the first form posted to device/regist, or null if none arrived within WAIT.
     */
    private Map<String, String> registerGuid() throws Exception {
        PnoteDefinition.setSenderid("sender-1");
        PnoteHandler.Instance().RegisterGUID("guid-1");
        runStartedServices();
        return server.await("device/regist", 1, WAIT);
    }

    @Test
    public void noSenderIdStartsNoRegistration() {
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void registeringGuidPostsDeviceRegist() throws Exception {
        Map<String, String> posted = registerGuid();
        assertNotNull(posted);
        assertEquals("guid-1", posted.get("guid"));
        // device_token must equal the token InstanceID returns for the same sender and the "GCM"
        // scope.
        assertEquals(InstanceID.getInstance(app).getToken("sender-1", "GCM", null), posted.get("device_token"));
        assertEquals(APP_ID, posted.get("app_id"));
        assertTrue(server.isRegistered("device-1"));
    }

    @Test
    public void registrationWithoutDeviceIdCanBeTriedAgain() throws Exception {
        // With an empty ANDROID_ID, the first registDevice still answers true; the loop below
        // retries every 10 ms for up to WAIT and expects a later call to succeed as well.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        PnoteUtil.setGUID("guid-1");
        assertTrue(PnoteUtil.registDevice(app, "token-1"));
        boolean again = false;
        for (long end = System.currentTimeMillis() + WAIT; !again && System.currentTimeMillis() < end; Thread.sleep(10))
            again = PnoteUtil.registDevice(app, "token-1");
        assertTrue(again);
    }

    @Test
    public void resolvedPlayServicesDialogStartsRegistration() {
        PnoteDefinition.setSenderid("sender-1");
        // Request code 9000 is the Play Services dialog result. An OK result makes the hook start
        // RegistrationIntentService, as the assertion on the next started service shows.
        assertTrue(hook.handleActivityResult(9000, Activity.RESULT_OK, null));
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void errorStatusWithoutBodyGivesNull() throws Exception {
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers 500 with a response length of -1, which means no body at all.
        bare.createContext("/", ex -> { ex.sendResponseHeaders(500, -1); ex.close(); });
        bare.start();
        PnoteDefinition.setBaseurl("http://127.0.0.1:" + bare.getAddress().getPort() + "/");
        try {
            // post gives null for an error status that has no body to read.
            assertNull(PnoteUtil.post("device/regist", new TreeMap<String, String>()));
        } finally {
            bare.stop(0);
        }
    }

    @Test
    public void unregisterPostsDeviceUnregist() throws Exception {
        registerGuid();
        // After registration, unregistering posts the same device id to device/unregist, and the
        // server then no longer holds it.
        PnoteHandler.Instance().unregisterInBackground();
        assertEquals("device-1", server.await("device/unregist", 1, WAIT).get("device_id"));
        assertFalse(server.isRegistered("device-1"));
    }

    @Test
    public void openedNotificationIsCountedOnceRegistered() throws Exception {
        // A "mid" extra marks an opened notification. Nothing reaches message/counter within 300
        // ms before registration, and after registerGuid the held mid is posted.
        hook.handleIntent(new Intent().putExtra("mid", "m-1"));
        assertNull(server.await("message/counter", 1, 300));
        registerGuid();
        assertEquals("m-1", server.await("message/counter", 1, WAIT).get("mid"));
    }

    @Test
    public void tagMessageAndNotificationStaticsPostTheirPaths() throws Exception {
        // These statics post without waiting for each other, so the order in which they arrive is
        // not fixed.
        PnoteUtil.registSingleTag(app, 3, 5, null);
        PnoteUtil.registTags(app, "1,2", new ArrayList<>(Arrays.asList(7, -1)), null);
        PnoteUtil.sendMessage(app, "guid-1", "guid-2", "hello you", "app://x");
        Map<String, String> options = new HashMap<>();
        options.put("badge", "2");
        options.put("sound", "");
        PnoteUtil.registNotification(app, "news", "2", options);

        // The two tag/regist posts may come in either order; the one with a tag3 key is from
        // registSingleTag(3, 5), and the other is from registTags.
        List<Map<String, String>> tags = Arrays.asList(server.await("tag/regist", 1, WAIT), server.await("tag/regist", 2, WAIT));
        Map<String, String> single = tags.get(0).containsKey("tag3") ? tags.get(0) : tags.get(1);
        Map<String, String> listed = tags.get(0) == single ? tags.get(1) : tags.get(0);
        assertEquals("5", single.get("tag3"));
        // The list 7, -1 is sent as tag1 "7" and tag2 "", so -1 goes out as an empty value, while
        // the tag string "1,2" is passed as it is.
        assertEquals(Arrays.asList("1,2", "7", ""), Arrays.asList(listed.get("tags"), listed.get("tag1"), listed.get("tag2")));
        assertEquals("hello%20you", server.await("message/regist", 1, WAIT).get("message")); // encoded once more than the body
        Map<String, String> note = server.await("notification/regist", 1, WAIT);
        assertEquals("2", note.get("badge"));
        // An option with an empty value, like sound, is left out of the form, while badge "2" is
        // kept.
        assertFalse(note.containsKey("sound"));
    }

    private Notification receivePush(Intent push) throws Exception {
        // delivered as GCM does: an ordered broadcast, to the receiver the manifest declares for the action
        push.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        // The manifest must route this action to GcmBroadcastReceiver; only the first match is
        // checked.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(push, 0);
        assertEquals(GcmBroadcastReceiver.class.getName(), receivers.get(0).activityInfo.name);
        String send = "com.google.android.c2dm.permission.SEND";
        // The receiver is also registered at runtime, guarded by the same permission the broadcast
        // requires, so the ordered broadcast below reaches it.
        app.registerReceiver(new GcmBroadcastReceiver(), new IntentFilter(push.getAction()), send, null, Context.RECEIVER_EXPORTED);
        app.sendOrderedBroadcast(push, send);
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the intent queued, so runStartedServices still runs GCMIntentService
        // afterwards.
        Intent started = shadowOf(app).peekNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        runStartedServices();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        // The title must be the app's app_name string, looked up by resource name in the package.
        assertEquals(app.getString(app.getResources().getIdentifier("app_name", "string", app.getPackageName())),
                n.extras.getString(Notification.EXTRA_TITLE));
        // The tap intent opens MainActivity and carries the push's mid.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.calvotor.sgn.appmodulekit.troisapp.MainActivity", open.getComponent().getClassName());
        assertEquals("m-2", open.getStringExtra("mid"));
        return n;
    }

    @Test
    public void receivedPushShowsNotification() throws Exception {
        Notification n = receivePush(new Intent().putExtra("alert", "Hi").putExtra("mid", "m-2")
                .putExtra("launch", "app://l").putExtra("badge", "3"));
        assertEquals("Hi", n.extras.getString(Notification.EXTRA_TEXT));
        // The badge string "3" becomes the notification number 3.
        assertEquals(3, n.number);
        assertEquals("app://l", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("launch"));
    }

    @Test
    public void silentPushShowsReceiptTime() throws Exception {
        Notification n = receivePush(new Intent().putExtra("content-available", "1").putExtra("mid", "m-2"));
        // A content-available push carries no alert, so its text is the receipt-time line.
        assertTrue(n.extras.getString(Notification.EXTRA_TEXT).startsWith("Receive Silent Noti at "));
    }
}

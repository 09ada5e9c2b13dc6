/*
 * Robolectric tests for the static helpers used from the Unity side: storage, sharing, clipboard,
 * URL opening, free memory, UUIDs and file logging. Each test runs against a
 * UnityPlayerNativeActivity built in setUp, which the helpers reach through
 * UnityPlayer.currentActivity rather than taking it as an argument. tearDown clears
 * ActivityStarter's static instance and turns the debug flag off, so one test's state cannot leak
 * into the next. Permission and activity results are fed in directly, the way the main activity
 * would pass them on.
 */
package com.calvotor.cs1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.calvotor.sgn.appmodulekit.application.ActivityStarter;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import jp.co.calvotor.oe.trois.ExternalBrowserInterface;
import jp.co.calvotor.oe.trois.UUIDGen;
import jp.co.calvotor.oe.trois.pref.AppPreferences;
import jp.co.calvotor.sgn.common.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class UnityHelpersTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume. The assertion confirms it
        // became UnityPlayer.currentActivity, which the helpers rely on.
        activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        assertEquals(activity, UnityPlayer.currentActivity);
    }

    @After
    public void tearDown() {
        ActivityStarter.Destroy();
        AppPreferences.isDebug = false;
    }

    @Test
    public void storageListsDeletesAndCopiesIntoPublicPictures() throws Exception {
        File dir = new File(activity.getFilesDir(), "shots");
        dir.mkdirs();
        // Setting the last of the 3000 zero bytes to 7 lets the later byte-for-byte check catch a
        // copy that drops or zeroes the tail.
        byte[] png = new byte[3000];
        png[2999] = 7;
        Files.write(new File(dir, "a.png").toPath(), png);
        Files.write(new File(dir, "b.png").toPath(), png);
        // The names are compared as sets because the listing order is not fixed.
        assertEquals(Set.of("a.png", "b.png"), Set.of(Storage.GetFileList(dir.getPath())));
        Storage.DeleteFile(dir + "/b.png");
        assertArrayEquals(new String[]{"a.png"}, Storage.GetFileList(dir.getPath()));
        // A directory that does not exist gives an empty array, not null, for both Storage
        // classes.
        assertEquals(0, Storage.GetFileList(dir + "/missing").length);
        assertEquals(0, jp.co.calvotor.oe.trois.Storage.GetFileList(dir + "/missing").length);

        // While external storage is not mounted, no public picture directory is reported and
        // copying into it returns null.
        assertEquals("", Storage.GetPublicPictureDir());
        assertNull(Storage.ToPublicPictureDir(dir + "/a.png", "copy.png"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String pictures = Storage.GetPublicPictureDir();
        // The test creates the Pictures directory itself before copying into it.
        new File(pictures).mkdirs();
        String copy = Storage.ToPublicPictureDir(dir + "/a.png", "copy.png");
        assertEquals(pictures + "/copy.png", copy);
        assertArrayEquals(png, Files.readAllBytes(new File(pictures, "copy.png").toPath()));
        // b.png was deleted above, so copying from a missing source returns null.
        assertNull(Storage.ToPublicPictureDir(dir + "/b.png", "gone.png"));
    }

    @Test
    public void storageAsksForWriteAccessAndKeepsTheAnswer() {
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Storage.RequestPermission();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The request goes out with code 2. Until an answer arrives, HasPermission reports 0.
        assertEquals(2, asked.requestCode);
        assertArrayEquals(write, asked.requestedPermissions);
        assertEquals(0, Storage.HasPermission());

        // MainActivity.onRequestPermissionsResult hands every answer on; 0 is UUIDGen's
        Storage.OnRequestPermissionsResult(0, write, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, Storage.HasPermission());
        Storage.OnRequestPermissionsResult(2, write, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial under code 2 is the one that counts, and it turns the state into -1.
        assertEquals(-1, Storage.HasPermission());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With write access denied, the persistent data directory stays in internal storage even
        // though external storage is now mounted.
        assertEquals(activity.getFilesDir().toString(), Storage.GetPersistentDataDir());

        shadowOf(activity.getApplication()).grantPermissions(write);
        Storage.OnRequestPermissionsResult(2, write, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, Storage.HasPermission());
        // After a grant, HasPermission gives 1 and the persistent data directory moves to the
        // app's external files directory.
        assertEquals(activity.getExternalFilesDir(null).toString(), Storage.GetPersistentDataDir());
    }

    @Test
    public void socialSharesAndViewsThenKeepsTheResultCode() {
        Social.ActionSend("Look at this", "subject", "/sdcard/shot.png", "com.example.share");
        // ActionSend wraps the SEND intent in a chooser and starts it for a result with code
        // 23489.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(23489, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals("com.example.share", send.getPackage());
        assertEquals("Look at this", send.getStringExtra(Intent.EXTRA_TEXT));
        // The file path is turned into a file Uri and sent as the stream.
        assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Result reads 1 right after the activity is started, before any result comes back.
        assertEquals(1, Social.Result());
        // as MainActivity.onActivityResult hands on each result
        Social.onActivityResult(0, Activity.RESULT_CANCELED, null);
        assertEquals(1, Social.Result());
        Social.onActivityResult(23489, Activity.RESULT_CANCELED, null);
        // Only a result carrying the share request code replaces the stored value, here with
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, Social.Result());

        Social.ActionView("calvotor", "https://social.example/");
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(23489, started.requestCode);
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        // ActionView appends the name to the base URL and starts a VIEW intent under the same
        // request code. Starting it resets Result to 1 again.
        assertEquals("https://social.example/calvotor", started.intent.getDataString());
        assertEquals(1, Social.Result());
        Social.onActivityResult(23489, Activity.RESULT_FIRST_USER, null);
        assertEquals(Activity.RESULT_FIRST_USER, Social.Result());
    }

    @Test
    public void bothClipboardHelpersSetTheText() {
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        jp.co.calvotor.sgn.common.ClipboardInterface.setTextToClipBoard("invite-1");
        // The main looper is idled before the clipboard is read, so a write posted to the main
        // thread has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("data", clipboard.getPrimaryClip().getDescription().getLabel());
        assertEquals("invite-1", clipboard.getPrimaryClip().getItemAt(0).getText());

        jp.co.calvotor.oe.trois.ClipboardInterface.instance(activity).setTextToClipBoard("invite-2");
        shadowOf(Looper.getMainLooper()).idle();
        // getText returns a CharSequence, so it is turned into a String for the comparison.
        assertEquals("invite-2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void bothUrlOpenersStartAViewIntent() {
        // Create stores the static instance that tearDown destroys.
        ActivityStarter.Create(activity).openURL("https://example.com/news");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());

        ExternalBrowserInterface.instance(activity).openURL("https://example.com/help");
        assertEquals("https://example.com/help", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void bothMemoryCheckersReportFreeMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 512 MiB is 536,870,912 bytes, which fits in an int and comes back unchanged.
        info.availMem = 512L * 1024 * 1024;
        shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(info);
        assertEquals(512 * 1024 * 1024, jp.co.calvotor.sgn.common.MemoryChecker.instance(activity)._getFreeMemory());
        assertEquals(512 * 1024 * 1024, jp.co.calvotor.oe.trois.MemoryChecker.instance(activity)._getFreeMemory());
        // 3 GiB is 3,221,225,472 bytes, more than Integer.MAX_VALUE (2,147,483,647), so both
        // checkers cap the result at that maximum.
        info.availMem = 3L * 1024 * 1024 * 1024;
        assertEquals(Integer.MAX_VALUE, jp.co.calvotor.sgn.common.MemoryChecker.instance(activity)._getFreeMemory());
        assertEquals(Integer.MAX_VALUE, jp.co.calvotor.oe.trois.MemoryChecker.instance(activity)._getFreeMemory());
    }

    @Test
    public void oeTroisUuidHashesTheDeviceIdAndLogsOnlyInDebug() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        // The expected value is the name-based UUID (MD5, version 3) of the device id's bytes.
        String expected = UUID.nameUUIDFromBytes("356938035643809".getBytes()).toString();
        assertEquals(expected, UUIDGen.getUUIDbyContext(activity));
        // Nothing is logged under the tag while isDebug is false.
        assertTrue(ShadowLog.getLogsForTag("Unity:UUIDGen").isEmpty());

        AppPreferences.isDebug = true;
        assertEquals(expected, UUIDGen.getUUIDbyContext(activity));
        // With debug on, the UUID line is the second entry logged under the tag.
        assertEquals("UUID:" + expected, ShadowLog.getLogsForTag("Unity:UUIDGen").get(1).msg);
        // getUUID makes a new random UUID on each call, and a null context still yields a
        // 36-character UUID string.
        assertNotEquals(UUIDGen.getUUID(), UUIDGen.getUUID());
        assertEquals(36, UUIDGen.getUUIDbyContext(null).length());
    }

    @Test
    public void loggerWritesLinesOnlyOnceItsFileIsOpen() throws Exception {
        File file = new File(activity.getFilesDir(), "sgn.log");
        Logger logger = new Logger();
        // A line logged before LogFile opens a file is dropped, so the file holds only the lines
        // written after it.
        logger.Log("before any file");
        logger.LogFile(file.getPath());
        logger.Log("first");
        logger.Log("second");
        assertEquals(List.of("first", "second"), Files.readAllLines(file.toPath()));
    }
}

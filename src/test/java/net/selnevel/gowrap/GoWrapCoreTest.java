/*
 * Drives the wrapper's core against one Robolectric activity and checks each effect through the
 * log lines its integrations write. Each test gets a fresh activity and a cleared once-per-process
 * flag and GUID, then calls ActivityHelper.init between create and start. The tests then exercise
 * the GUID, the delegate, broadcasts, settings files and the store, and read the outcome from
 * ShadowLog, the started intents or the view tree. The GUID lives on the GoWrapImpl singleton and
 * outlives a single test, so launch clears it first.
 */
package net.selnevel.gowrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.noahapps.sdk.Noah;

import net.selnevel.gopay.sdk.StoreActivity;
import net.selnevel.gowrap.helper.ActivityHelper;
import net.selnevel.gowrap.integrations.AbstractMultiBroadcastReceiver;
import net.selnevel.gowrap.integrations.chartboost.ChartboostSupport;
import net.selnevel.gowrap.integrations.core.ServerStatus;
import net.selnevel.gowrap.integrations.core.Wrapper;
import net.selnevel.gowrap.integrations.gopay.GoPaySupport;
import net.selnevel.gowrap.integrations.noahpass.NoahSupport;
import net.selnevel.gowrap.sdk.GoWrap;
import net.selnevel.gowrap.sdk.GoWrapDelegate;
import net.selnevel.gowrap.support.JSONUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoWrapCoreTest {

    private Activity activity;

    /** Each test is a new process to the helper: its once-per-process flag starts cleared. */
    @Before
    public void launch() throws Exception {
        // The flag is a private static field, so reflection is the only way to reset it;
        // setBoolean gets null because a static field has no instance.
        Field initialized = ActivityHelper.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        // Clears any GUID left over by an earlier test, since the singleton keeps it between
        // tests.
        GoWrapImpl.INSTANCE.setGuid(null);
        // Only create runs before init, so init sees an activity that has been created but not yet
        // started.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        activity = controller.get();
        ActivityHelper.init(activity); // as the launcher does, from its onCreate
        controller.start().resume();
    }

    /**
     * Returns the messages in log order for one tag, covering everything logged since the test
     * began, including the init in launch.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    @Test
    public void setupRunsOnceASecondInitOnlyLogs() {
        ActivityHelper.init(activity);
        // The init in launch already logged one startWithAppId; a count of exactly one proves the
        // second init added none.
        assertEquals(1, logs("Chartboost").stream().filter(m -> m.startsWith("startWithAppId")).count());
        assertEquals(List.of("init(YOUR_ZOPIM_ACCOUNT_KEY)"), logs("ZopimChat"));
        // Instead of running setup again, the second init only logs this line.
        assertTrue(logs("goWrap").contains("Already initialized"));
    }

    @Test
    public void trackedEventReachesAppsFlyer() {
        GoWrap.trackEvent("DEFAULT", "GAME_LAUNCH");
        // The AppsFlyer line joins category and name with a dot and shows an empty map, because
        // trackEvent passes no values.
        assertTrue(logs("AppsFlyer").contains("trackEvent(DEFAULT.GAME_LAUNCH, {})"));
    }

    @Test
    public void guidReachesChartboostAndIsKept() {
        GoWrapImpl.INSTANCE.setGuid("player-7");
        assertEquals("player-7", GoWrapImpl.INSTANCE.getGuid());
        // Setting the GUID both stores it and forwards it to Chartboost as the custom id.
        assertTrue(logs("Chartboost").contains("setCustomId(player-7)"));
    }

    @Test
    public void chartboostRewardedAdReachesTheDelegate() {
        List<String> rewards = new ArrayList<>();
        GoWrap.setDelegate(new GoWrapDelegate() {
            @Override
            public void didCompleteRewardedAd(String rewardId, int rewardQuantity) {
                rewards.add(rewardId + " x" + rewardQuantity);
            }
        });
        // Without a GUID the rewarded ad is refused outright, and the delegate gets nothing.
        assertFalse("no GUID, no rewarded ad", ChartboostSupport.INSTANCE.showRewardedAd());
        GoWrapImpl.INSTANCE.setGuid("player-7");
        // With a GUID, the first call only starts caching and returns false; the second shows the
        // ad.
        assertFalse("first asks to cache", ChartboostSupport.INSTANCE.showRewardedAd());
        assertTrue(ChartboostSupport.INSTANCE.showRewardedAd());
        // Exactly one reward arrives, with id DEFAULT and quantity 1, from the single ad that was
        // shown.
        assertEquals(List.of("DEFAULT x1"), rewards);
    }

    @Test
    public void connectedNoahShowsItsBannerAndOffers() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Before Noah is connected, onResume leaves the SDK unconnected; the pause keeps the later
        // resume on a clean start.
        NoahSupport.INSTANCE.onResume(activity); // marked as integrated by the game: no connect of its own
        assertFalse(Noah.isConnect());
        NoahSupport.INSTANCE.onPause();

        // Connecting the SDK directly here is what makes the next onResume bring up the banner.
        Noah.connect(activity, "YOUR_NOAH_APP_ID", "YOUR_NOAH_SECRET_KEY", 0, "YOUR_NOAH_OFFER_ID");
        NoahSupport.INSTANCE.onResume(activity);
        assertTrue(NoahSupport.INSTANCE.showBannerAd());
        // The banner overlay is expected to be the last child added to the content view, with a
        // TextView as its first child.
        LinearLayout overlay = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Noah", ((TextView) overlay.getChildAt(0)).getText().toString());

        GoWrapImpl.INSTANCE.setGuid("player-7");
        // Offers need both the connected SDK and a GUID; showOffers passes the GUID and a zero.
        assertTrue(NoahSupport.INSTANCE.hasOffers());
        NoahSupport.INSTANCE.showOffers();
        assertTrue(logs("Noah").contains("startOfferActivity(player-7, 0)"));

        NoahSupport.INSTANCE.onPause();
        // onPause takes the overlay out of the view tree, so it has no parent afterwards.
        assertNull(overlay.getParent());
    }

    /** Hands the broadcast to each receiver that the manifest declares for it, as the system does. */
    private void deliver(Intent intent) throws Exception {
        // Resolving through the package manager makes the manifest the source of the receivers, so
        // a receiver missing from the manifest fails the assertion below.
        List<ResolveInfo> receivers = activity.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertFalse("no receiver declared for " + intent, receivers.isEmpty());
        // Each receiver is built by reflection through its no-arg constructor and called directly
        // on the application context; any exception fails the test.
        for (ResolveInfo info : receivers) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(activity.getApplicationContext(), intent);
        }
    }

    @Test
    public void installReferrerBroadcastReachesEachIntegratedSdk() throws Exception {
        deliver(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ad"));
        // Each of these SDKs logs only the referrer extra, while AppsFlyer below logs the action,
        // the data URI (null here) and the referrer.
        for (String tag : List.of("Adjust", "Apsalar", "Kochava", "ElbeLor")) {
            assertTrue(tag, logs(tag).contains("referrer(utm_source=ad)"));
        }
        assertTrue(logs("AppsFlyer").contains("onReceive(com.android.vending.INSTALL_REFERRER, null, utm_source=ad)"));
    }

    @Test
    public void packageRemovedBroadcastReachesAppsFlyer() throws Exception {
        // A package URI and no referrer extra, so AppsFlyer logs the URI in the data slot and null
        // for the referrer.
        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.other.game")));
        assertTrue(logs("AppsFlyer").contains(
                "onReceive(android.intent.action.PACKAGE_REMOVED, package:com.other.game, null)"));
    }

    @Test
    public void aMissingReceiverDoesNotStopTheOthers() {
        // The instance initializer lists a class that cannot be loaded first and a real receiver
        // after it, in that order.
        AbstractMultiBroadcastReceiver receiver = new AbstractMultiBroadcastReceiver() {
            {
                addBroadcastReceiverClassName("com.example.MissingReceiver");
                addBroadcastReceiverClassName("net.selnevel.gowrap.integrations.appsflyer.AppsFlyerReceiver");
            }
        };
        receiver.onReceive(activity, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=x"));
        // The AppsFlyer line still appears, so the failed lookup of the first class did not stop
        // the second from being called.
        assertTrue(logs("AppsFlyer").contains("onReceive(com.android.vending.INSTALL_REFERRER, null, utm_source=x)"));
    }

    @Test
    public void settingsGiveTheCurrentLocalesUrlsAndAChosenLocaleIsKept() {
        // Before any locale is chosen, the current locale is "default", and the URLs come from
        // that block.
        assertEquals("default", Wrapper.INSTANCE.getCurrentLocale(activity));
        assertEquals("http://support.publisher.example/hc/en-us", Wrapper.INSTANCE.getUrlInformation().getHelpUrl());
        assertEquals("support@publisher.example", Wrapper.INSTANCE.getUrlInformation().getSupportEmail());
        assertFalse(Wrapper.INSTANCE.isServerDown());

        Wrapper.INSTANCE.setCurrentLocale(activity, "ja");
        // Running setup again, as a fresh start would, keeps the chosen "ja" and switches the help
        // URL to its block.
        Wrapper.INSTANCE.setup(activity); // as at the next start
        assertEquals("ja", Wrapper.INSTANCE.getCurrentLocale(activity));
        assertEquals("http://support.publisher.example/hc/ja", Wrapper.INSTANCE.getUrlInformation().getHelpUrl());

        // "fr" has no block of its own, so the help URL falls back to the default block's en-us
        // one.
        Wrapper.INSTANCE.setConfigData(activity, "fr"); // no block of its own: the default one
        assertEquals("http://support.publisher.example/hc/en-us", Wrapper.INSTANCE.getUrlInformation().getHelpUrl());
    }

    @Test
    public void aDownloadedSettingsCopyWinsOverTheBundledOne() throws Exception {
        File dir = new File(activity.getFilesDir(), "net/selnevel/gowrap");
        dir.mkdirs();
        // The copy goes in the same files-dir folder that setup reads; that is where it takes
        // precedence over the bundled settings.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "wrapper.json"))) {
            out.write(("{\"urls\": {\"default\": {\"helpUrl\": \"https://help.example/\", \"forumUrl\": \"not a url\"}},"
                    + " \"serverStatus\": {\"status\": \"MAINTENANCE\"}}").getBytes("UTF-8"));
        }
        Wrapper.INSTANCE.setup(activity);
        assertEquals("https://help.example/", Wrapper.INSTANCE.getUrlInformation().getHelpUrl());
        // A value that is not a URL becomes null instead of keeping the bundled forum URL.
        assertNull(Wrapper.INSTANCE.getUrlInformation().getForumUrl());
        // A MAINTENANCE status in the downloaded copy is enough for isServerDown to report true.
        assertTrue(Wrapper.INSTANCE.isServerDown());
        assertSame(ServerStatus.Status.MAINTENANCE, Wrapper.INSTANCE.getServerStatus().getStatus());
    }

    @Test
    public void enabledGoPayWithAGuidStartsTheStore() {
        GoPaySupport.INSTANCE.setEnabled(true);
        GoPaySupport.INSTANCE.showStore(activity);
        // Even with GoPay enabled, the store needs a GUID; without one, no activity is started.
        assertNull("no GUID, no store", shadowOf(activity).getNextStartedActivity());

        GoWrapImpl.INSTANCE.setGuid("player-7");
        GoPaySupport.INSTANCE.showStore(activity);
        // The store intent carries the app id and the GUID as string extras.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("YOUR_GOPAY_APP_ID", started.getStringExtra("appId"));
        assertEquals("player-7", started.getStringExtra("guid"));
    }

    @Test
    public void zendeskSetupLeavesTheFaqReadable() throws Exception {
        File faq = new File(activity.getFilesDir(), "net/selnevel/gowrap/faq.json.gz");
        // The FAQ was written during the init in launch; the test only requires a non-empty
        // section list in the default block.
        assertTrue(JSONUtils.read(faq).getJSONObject("default").getJSONArray("sections").length() > 0);
    }
}

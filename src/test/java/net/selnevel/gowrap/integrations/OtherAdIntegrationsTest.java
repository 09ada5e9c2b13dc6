/*
 * Checks five ad integrations that the game initializes and registers with GoWrapImpl itself. Each
 * test inits one SDK, registers its support object, and then calls the show methods, reading the
 * results from the SDK's log lines, the started intents, or the rewards the delegate collected.
 * The GUID and delegate sit on singletons, so setUp and tearDown clear them around every test. In
 * every integration here, rewarded ads depend on a GUID.
 */
package net.selnevel.gowrap.integrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tapjoy.Tapjoy;
import com.unity3d.ads.android.UnityAds;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.List;

import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.integrations.adcolony.AdColonySupport;
import net.selnevel.gowrap.integrations.fyber.FyberSupport;
import net.selnevel.gowrap.integrations.tapjoy.TapjoySupport;
import net.selnevel.gowrap.integrations.unityads.UnityAdsSupport;
import net.selnevel.gowrap.integrations.vungle.VungleSupport;
import net.selnevel.gowrap.sdk.GoWrap;
import net.selnevel.gowrap.wrapper.ActivityHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The ad integrations a game inits and registers itself: AdColony, Fyber, Tapjoy, Unity Ads, Vungle.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherAdIntegrationsTest {

    private final List<String> rewards = new ArrayList<String>();

    private Activity activity;

    @Before
    public void setUp() {
        // as the wrapper's helper does, so that the integrations know the current activity
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityHelper.INSTANCE);
        // The lifecycle callbacks are registered before the activity is built, so the helper sees
        // this activity being created and resumed.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The delegate records each reward as "id xN", letting the tests compare whole lists of
        // rewards.
        GoWrap.setDelegate((rewardId, quantity) -> rewards.add(rewardId + " x" + quantity));
        GoWrapImpl.INSTANCE.setGuid(null);
    }

    @After
    public void tearDown() {
        // the singletons outlive the test: leave no GUID or delegate to the other tests
        GoWrapImpl.INSTANCE.setGuid(null);
        GoWrap.setDelegate(null);
    }

    /**
     * Exact match over everything logged under the tag; OtherAnalyticsIntegrationsTest reuses it
     * through a static import.
     */
    static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void adColonyShowsInterstitialAndRewardedAds() {
        AdColonySupport.INSTANCE.init(activity, "app", null, "inter", "reward");
        GoWrapImpl.INSTANCE.register(AdColonySupport.INSTANCE);

        // The configure line lists the app id and both zone ids in the order they were passed to
        // init.
        assertTrue(logged("AdColony", "configure(version:1.0,store:google, app, [inter, reward])"));
        assertTrue(AdColonySupport.INSTANCE.showInterstitialAd());
        assertTrue(logged("AdColony", "AdColonyVideoAd(inter).show"));
        assertTrue(AdColonySupport.INSTANCE.showRewardedAd());
        // The reward id is the rewarded zone id given to init, and the quantity is 1.
        assertEquals(List.of("reward x1"), rewards);
    }

    @Test
    public void fyberShowsAnAdOnceOneWasRequested() {
        FyberSupport.INSTANCE.init(activity);
        GoWrapImpl.INSTANCE.register(FyberSupport.INSTANCE);

        assertFalse(FyberSupport.INSTANCE.hasInterstitialAds());
        // hasInterstitialAds reports false, yet showInterstitialAd succeeds and starts Fyber's ad
        // activity with the format as an extra.
        assertTrue(FyberSupport.INSTANCE.showInterstitialAd());
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fyber.ads.AdActivity", shown.getComponent().getClassName());
        assertEquals("INTERSTITIAL", shown.getStringExtra("format"));
        // each delivered ad is shown once
        assertFalse(FyberSupport.INSTANCE.hasInterstitialAds());

        // For the rewarded format, the first call returns false and the second starts the
        // activity.
        assertFalse(FyberSupport.INSTANCE.showRewardedAd());
        assertTrue(FyberSupport.INSTANCE.showRewardedAd());
        assertEquals("REWARDED_VIDEO", shadowOf(activity).getNextStartedActivity().getStringExtra("format"));
    }

    @Test
    public void tapjoyTracksShowsAdsAndRewardsTheGuid() {
        // The context has to be set before connect, because the listener built here is handed to
        // the SDK at connect time.
        TapjoySupport.INSTANCE.setContext(activity);
        Tapjoy.connect(activity, "sdkKey", TapjoySupport.INSTANCE.newConnectListener());
        GoWrapImpl.INSTANCE.register(TapjoySupport.INSTANCE);

        GoWrap.trackEvent("DEFAULT", "GAME_LAUNCH");
        TapjoySupport.INSTANCE.trackEvent("level", "clear", 3);
        TapjoySupport.INSTANCE.trackPurchase("gem", "JPY", 120.0, "data", "signature");
        assertTrue(logged("Tapjoy", "trackEvent(DEFAULT, GAME_LAUNCH, null, null)"));
        assertTrue(logged("Tapjoy", "trackEvent(level, clear, 3)"));
        // The purchase reaches Tapjoy with a null last argument, so neither the data nor the
        // signature is passed on.
        assertTrue(logged("Tapjoy", "trackPurchase(gem, JPY, 120.0, null)"));

        assertTrue(TapjoySupport.INSTANCE.showInterstitialAd());
        assertTrue(logged("Tapjoy", "showContent(defaultInterstitial)"));
        // The rewarded ad is refused until a GUID is set.
        assertFalse(TapjoySupport.INSTANCE.showRewardedAd());

        GoWrapImpl.INSTANCE.setGuid("guid-1");
        // Setting the GUID is forwarded to Tapjoy as the user id, after which the rewarded ad is
        // shown and paid.
        assertTrue(logged("Tapjoy", "setUserID(guid-1)"));
        assertTrue(TapjoySupport.INSTANCE.showRewardedAd());
        assertEquals(List.of("defaultRewarded x1"), rewards);
    }

    @Test
    public void unityAdsShowsZonesAndRewardsTheGuid() {
        UnityAds.init(activity, "game", UnityAdsSupport.INSTANCE.newListener());
        GoWrapImpl.INSTANCE.register(UnityAdsSupport.INSTANCE);

        assertTrue(UnityAdsSupport.INSTANCE.showInterstitialAd());
        assertTrue(logged("UnityAds", "show(defaultInterstitial)"));
        // Before a GUID is set, no rewarded ads are reported.
        assertFalse(UnityAdsSupport.INSTANCE.hasRewardedAds());

        GoWrapImpl.INSTANCE.setGuid("guid-1");
        assertTrue(UnityAdsSupport.INSTANCE.showRewardedAd());
        // The GUID goes along with the show call under the sid key.
        assertTrue(logged("UnityAds", "show(defaultRewarded, {sid=guid-1})"));
        // The reward quantity here is -1, and only the last recorded reward is checked.
        assertEquals("defaultRewarded x-1", rewards.get(rewards.size() - 1));
    }

    @Test
    public void vungleRewardsOnlyTheRewardedAd() {
        VunglePub.getInstance().init(activity, "app");
        VunglePub.getInstance().setEventListeners(VungleSupport.INSTANCE.newEventListeners());
        GoWrapImpl.INSTANCE.register(VungleSupport.INSTANCE);

        // No rewarded ads are reported before a GUID is set.
        assertFalse(VungleSupport.INSTANCE.hasRewardedAds());
        GoWrapImpl.INSTANCE.setGuid("guid-1");
        assertTrue(VungleSupport.INSTANCE.showInterstitialAd());
        // Even the interstitial call plays with incentivized true and the user's GUID, but the
        // empty list below shows it pays no reward.
        assertTrue(logged("Vungle", "playAd(incentivized true, user guid-1)"));
        assertEquals(List.of(), rewards);

        assertTrue(VungleSupport.INSTANCE.showRewardedAd());
        // Only the rewarded call pays, with id DEFAULT and quantity -1.
        assertEquals(List.of("DEFAULT x-1"), rewards);
    }
}

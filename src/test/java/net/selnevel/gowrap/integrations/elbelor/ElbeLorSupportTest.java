/*
 * Checks the ElbeLor integration and its SDK screens under Robolectric. joinGame registers the
 * activity helper, builds a game activity, and inits and registers the integration, so tracking,
 * the GUID and ads reach the SDK, whose calls are read back from the "ElbeLor" log tag. The banner
 * test places the banner at every BannerPosition and compares its RelativeLayout rules. The VAST
 * tests start the SDK's screens from the intents recorded on the shadows and move through the
 * creatives by clicking, then by completing the video.
 */
package net.selnevel.gowrap.integrations.elbelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.elbelor.sdk.VPAdView;
import com.elbelor.sdk.VPVastActivity;
import com.elbelor.sdk.VPVideoActivity;
import com.elbelor.sdk.ad.vast.ComplexAd;
import com.elbelor.sdk.ad.vast.Creative;
import com.elbelor.sdk.ad.vast.LinearAd;
import com.elbelor.sdk.ad.vast.Tracking;
import com.elbelor.sdk.ad.vast.Vast;
import com.elbelor.sdk.ad.vast.VideoAd;
import com.elbelor.sdk.ui.view.MraidView;

import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.integrations.elbelor.ElbeLorSupport.BannerPosition;
import net.selnevel.gowrap.sdk.GoWrap;
import net.selnevel.gowrap.sdk.GoWrapDelegate;
import net.selnevel.gowrap.wrapper.ActivityHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ElbeLorSupportTest {
    /**
     * The placement verbs checked on the banner, in the order the found rules are collected; each
     * expected row lists its verbs in this same order.
     */
    private static final int[] PLACEMENT_RULES = {RelativeLayout.CENTER_IN_PARENT,
            RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_VERTICAL,
            RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_BOTTOM,
            RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_RIGHT};

    private Activity game;

    @Before
    public void joinGame() {
        // Registered before the game activity is built, so the helper sees that activity as the
        // current one.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityHelper.INSTANCE);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ElbeLorSupport.INSTANCE.init(game, "app", "key", false);
        GoWrapImpl.INSTANCE.register(ElbeLorSupport.INSTANCE);
    }

    /**
     * Returns every message logged under "ElbeLor" since the test began, in order.
     */
    private static List<String> sdkCalls() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ElbeLor")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void tracksEventsAndPurchases() {
        GoWrap.trackEvent("DEFAULT", "GAME_LAUNCH");
        ElbeLorSupport.INSTANCE.trackEvent("level", "up", 3);
        ElbeLorSupport.INSTANCE.trackPurchase("gems", "USD", 0.99, "receipt", "raw");

        List<String> calls = sdkCalls();
        // An event sent through GoWrap reaches the SDK with a dotted label of category and name,
        // plus a value of 0.
        assertTrue(calls.contains("trackEvent(DEFAULT, GAME_LAUNCH, DEFAULT.GAME_LAUNCH, 0)"));
        assertTrue(calls.contains("trackEvent(level, up, level.up, 3)"));
        // The purchase must be the last SDK call; its id is matched only as 36 lowercase hex
        // digits and hyphens, so a newly generated id passes whatever its value.
        assertTrue(calls.get(calls.size() - 1).matches(
                "trackPurchaseEvent\\(purchase, 0\\.99, USD, [0-9a-f-]{36}, gems\\)"));
    }

    @Test
    public void setsGuidAsUserId() {
        GoWrapImpl.INSTANCE.setGuid("guid-1");
        assertTrue(sdkCalls().contains("setUserId(guid-1)"));
    }

    @Test
    public void rewardedPlacementRewardsTheDelegate() {
        final List<String> rewards = new ArrayList<String>();
        GoWrap.setDelegate(new GoWrapDelegate() {
            @Override
            public void didCompleteRewardedAd(String rewardId, int rewardQuantity) {
                rewards.add(rewardId + " x" + rewardQuantity);
            }
        });

        // The interstitial sets its placement and pays nothing, so the list stays empty until the
        // rewarded call.
        assertTrue(ElbeLorSupport.INSTANCE.showInterstitialAd());
        assertTrue(sdkCalls().contains("setInterstitialPlacement(defaultInterstitial)"));
        assertTrue(rewards.isEmpty());
        assertTrue(ElbeLorSupport.INSTANCE.showRewardedAd());
        // Only the rewarded placement reaches the delegate, with quantity 1.
        assertEquals(Arrays.asList("defaultRewarded x1"), rewards);
    }

    @Test
    public void showsBannerAtEachPositionAndHidesIt() {
        // One row per BannerPosition, indexed by ordinal, so the rows must follow the enum's
        // declaration order.
        int[][] expected = {{RelativeLayout.CENTER_IN_PARENT}, {RelativeLayout.CENTER_HORIZONTAL},
                {RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT},
                {RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT},
                {RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM},
                {RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT},
                {RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT}};
        View content = game.findViewById(android.R.id.content);
        try {
            for (BannerPosition position : BannerPosition.values()) {
                ElbeLorSupport.INSTANCE.setBannerPosition(position);
                assertTrue(ElbeLorSupport.INSTANCE.showBannerAd());
                List<VPAdView> banners = find(content, VPAdView.class);
                // Exactly one banner each time, so showing at a new position replaces the old
                // banner instead of adding another.
                assertEquals(1, banners.size());
                assertEquals("ad defaultBanner 320x50", banners.get(0).getText().toString());
                int[] rules = ((RelativeLayout.LayoutParams) banners.get(0).getLayoutParams()).getRules();
                List<Integer> set = new ArrayList<Integer>();
                for (int verb : PLACEMENT_RULES) {
                    // getRules is indexed by verb, and a non-zero entry means the rule is set;
                    // verbs outside PLACEMENT_RULES are not compared.
                    if (rules[verb] != 0) {
                        set.add(verb);
                    }
                }
                List<Integer> want = new ArrayList<Integer>();
                for (int verb : expected[position.ordinal()]) {
                    want.add(verb);
                }
                assertEquals(position.name(), want, set);
            }
        } finally {
            // The position lives on the singleton, so it is reset even when an assertion fails,
            // keeping other tests on the default.
            ElbeLorSupport.INSTANCE.setBannerPosition(ElbeLorSupport.DEFAULT_BANNER_POSITION);
        }
        // Hiding succeeds once; with no banner left, the second call returns false.
        assertTrue(ElbeLorSupport.INSTANCE.hideBannerAd());
        assertTrue(find(content, VPAdView.class).isEmpty());
        assertFalse(ElbeLorSupport.INSTANCE.hideBannerAd());
    }

    @Test
    public void vastPlaysComplexAdThenLinearAdThenFinishes() {
        ComplexAd complex = new ComplexAd();
        complex.html = "<p>ad</p>";
        complex.width = 300;
        complex.height = 250;
        complex.trackings.add(new Tracking(Tracking.Event.CreativeView, "http://tracker.invalid/view"));
        LinearAd linear = new LinearAd();
        linear.mediaUrl = "http://media.invalid/ad.mp4";
        VideoAd videoAd = new VideoAd();
        // The order of this array sets the playback order: the HTML creative first, then the
        // video.
        videoAd.orderedAds = new Creative[] {complex, linear};
        Vast vast = new Vast();
        vast.adList.add(videoAd);

        VPVastActivity.invoke(game, "interstitial", vast);
        // invoke only starts the screen from the game, so the test builds it from that recorded
        // intent.
        VPVastActivity screen = Robolectric.buildActivity(VPVastActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();

        MraidView mraidView = find(screen.getWindow().getDecorView(), MraidView.class).get(0);
        assertTrue(shadowOf(mraidView).getLastLoadDataWithBaseURL().data.contains("<p>ad</p>"));
        // The CreativeView tracking is the first VastUtils line, logged when the HTML creative is
        // shown.
        assertEquals("track CreativeView http://tracker.invalid/view",
                ShadowLog.getLogsForTag("VastUtils").get(0).msg);

        // Clicking the MraidView's first child moves to the next creative, and a linear ad opens
        // the video activity while the VAST screen stays open.
        mraidView.getChildAt(0).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(VPVideoActivity.class.getName(), video.getComponent().getClassName());
        assertFalse(screen.isFinishing());

        VPVideoActivity player = Robolectric.buildActivity(VPVideoActivity.class, video).setup().get();
        VideoView videoView = find(player.getWindow().getDecorView(), VideoView.class).get(0);
        assertEquals("http://media.invalid/ad.mp4", shadowOf(videoView).getVideoURIString());
        // The listener is called with a null player; completing the last creative finishes the
        // VAST screen.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void vastRequestWhileShowingPlaysAfterTheShownCreative() {
        VPVastActivity.invoke(game, "interstitial", vastOf("<p>first</p>"));
        ActivityController<VPVastActivity> screen = Robolectric.buildActivity(VPVastActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        VPVastActivity.invoke(game, "interstitial", vastOf("<p>second</p>"));
        // The second VAST reaches the screen already showing as a new intent, not as a second
        // screen.
        screen.newIntent(shadowOf(game).getNextStartedActivity());
        find(screen.get().getWindow().getDecorView(), MraidView.class).get(0).getChildAt(0).performClick();
        // The first VAST had only one creative, yet the screen stays open after the click, because
        // the queued VAST is played next.
        assertFalse(screen.get().isFinishing());
        MraidView next = find(screen.get().getWindow().getDecorView(), MraidView.class).get(0);
        assertTrue(shadowOf(next).getLastLoadDataWithBaseURL().data.contains("<p>second</p>"));
    }

    private static Vast vastOf(String html) {
        ComplexAd ad = new ComplexAd();
        ad.html = html;
        VideoAd videoAd = new VideoAd();
        videoAd.orderedAds = new Creative[] {ad};
        Vast vast = new Vast();
        vast.adList.add(videoAd);
        return vast;
    }

    /**
     * A depth-first search in child order, so index 0 is the first match in the tree; a match's
     * own children are not searched.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}

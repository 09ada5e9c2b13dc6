/*
 * Connects the Chartboost SDK to the wrapper's interstitial ads, rewarded ads and user id. Each
 * availability check doubles as a prefetch: when nothing is ready it asks Chartboost to cache an
 * ad for the fixed "Default" location, so a later check may succeed. Show methods call their
 * availability check first, and rewarded ads also need a non-null guid from GoWrapImpl. Completed
 * rewarded videos only reach GoWrapImpl after setDelegate has installed the inner delegate.
 */
package net.selnevel.gowrap.integrations.chartboost;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.integrations.CanSetGuid;
import net.selnevel.gowrap.integrations.CanShowInterstitialAd;
import net.selnevel.gowrap.integrations.CanShowRewardedAd;
import net.selnevel.gowrap.support.ClassUtils;

public class ChartboostSupport extends AbstractIntegrationSupport implements
        CanSetGuid, CanShowInterstitialAd, CanShowRewardedAd {
    public static final ChartboostSupport INSTANCE = new ChartboostSupport();

    /**
     * Read when a rewarded video completes, not when it starts, so a later setRewardId changes the
     * id reported for ads already showing.
     */
    private String rewardId = "DEFAULT";

    private ChartboostSupport() {
        super("chartboost");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.chartboost.sdk.Chartboost");
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    /**
     * Must run before rewarded ads are shown, or completion callbacks never reach GoWrapImpl.
     */
    public void setDelegate() {
        Chartboost.setDelegate(new ChartboostSupportDelegate());
    }

    @Override
    public void setGuid(String guid) {
        if (isIntegrated()) {
            Chartboost.setCustomId(guid);
        }
    }

    @Override
    public boolean hasInterstitialAds() {
        boolean result = false;
        if (isIntegrated()) {
            if (Chartboost.hasInterstitial("Default")) {
                result = true;
            } else {
                // Starts a fetch so that a later call can return true; this call still returns
                // false.
                Chartboost.cacheInterstitial("Default");
            }
        }
        return result;
    }

    @Override
    public boolean showInterstitialAd() {
        boolean result;
        // Shows only what hasInterstitialAds reports as cached; otherwise that call has already
        // requested a cache and this returns false.
        if (hasInterstitialAds()) {
            Chartboost.showInterstitial("Default");
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean hasRewardedAds() {
        boolean result = false;
        // Without a guid no rewarded video is reported or cached, so the reward can be tied to a
        // user id.
        if (isIntegrated() && GoWrapImpl.INSTANCE.getGuid() != null) {
            if (Chartboost.hasRewardedVideo("Default")) {
                result = true;
            } else {
                Chartboost.cacheRewardedVideo("Default");
            }
        }
        return result;
    }

    @Override
    public boolean showRewardedAd() {
        boolean result;
        if (hasRewardedAds()) {
            Chartboost.showRewardedVideo("Default");
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    private class ChartboostSupportDelegate extends ChartboostDelegate {
        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            // Passes the location's reward amount through unchanged, paired with the configured
            // reward id.
            super.didCompleteRewardedVideo(location, reward);
            GoWrapImpl.INSTANCE.didCompleteRewardedAd(rewardId, reward);
        }
    }
}

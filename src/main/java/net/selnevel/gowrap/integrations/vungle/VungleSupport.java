/*
 * Connects GoWrap's ad interfaces to the Vungle publisher SDK through one shared instance. setGuid
 * writes the user id into the global ad config, and showRewardedAd also passes it in its own
 * AdConfig. The show methods set the isRewarded flag, which lets the listener from
 * newEventListeners tell a rewarded play from an interstitial one. A reward is reported only for a
 * completed view of a rewarded play.
 */
package net.selnevel.gowrap.integrations.vungle;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.integrations.CanSetGuid;
import net.selnevel.gowrap.integrations.CanShowInterstitialAd;
import net.selnevel.gowrap.integrations.CanShowRewardedAd;
import net.selnevel.gowrap.support.ClassUtils;

public class VungleSupport extends AbstractIntegrationSupport implements CanSetGuid,
        CanShowInterstitialAd, CanShowRewardedAd {

    public static final VungleSupport INSTANCE = new VungleSupport();

    /**
     * True from showRewardedAd until the reward is reported or an interstitial starts; the
     * listener reads it.
     */
    private boolean isRewarded;

    private String rewardId;

    private int rewardQuantity;

    private VungleSupport() {
        super("vungle");
        this.isRewarded = false;
        this.rewardId = "DEFAULT";
        // rewardId and rewardQuantity are sent unchanged with each reward; the quantity stays -1
        // until setRewardQuantity is called.
        this.rewardQuantity = -1;
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.vungle.publisher.VunglePub");
    }

    /**
     * Returns one new listener on each call; it reports rewards only once registered with the SDK.
     */
    public EventListener[] newEventListeners() {
        return new EventListener[] { new VungleSupportEventListener() };
    }

    /* Settings */

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    /* Reward handling */

    public void setRewardQuantity(int rewardQuantity) {
        this.rewardQuantity = rewardQuantity;
    }

    /*********************************** CanSetGuid **********************************************/

    @Override
    public void setGuid(String guid) {
        if (!isIntegrated()) {
            return;
        }
        // The global config is marked incentivized on every call, even when the guid is null.
        VunglePub.getInstance().getGlobalAdConfig().setIncentivized(true);
        VunglePub.getInstance().getGlobalAdConfig().setIncentivizedUserId(guid);
    }

    /*********************************** CanShowInterstitialAd ***********************************/

    @Override
    public boolean hasInterstitialAds() {
        return isIntegrated()
                && VunglePub.getInstance().isAdPlayable();
    }

    @Override
    public boolean showInterstitialAd() {
        if (!isIntegrated() || !VunglePub.getInstance().isAdPlayable()) {
            return false;
        }
        // Cleared so that a completed interstitial view is not reported as a reward.
        isRewarded = false;
        VunglePub.getInstance().playAd();
        return true;
    }

    /************************************ CanShowRewardedAd ************************************/

    @Override
    public boolean hasRewardedAds() {
        // A rewarded play needs a GoWrap guid as well as a playable ad.
        return isIntegrated()
                && GoWrapImpl.INSTANCE.getGuid() != null
                && VunglePub.getInstance().isAdPlayable();
    }

    @Override
    public boolean showRewardedAd() {
        if (!hasRewardedAds()) {
            return false;
        }
        isRewarded = true;
        // A per-call config carries the current GoWrap guid, so this play is incentivized for that
        // id whether or not setGuid ran.
        AdConfig adconfig = new AdConfig();
        adconfig.setIncentivized(true);
        adconfig.setIncentivizedUserId(GoWrapImpl.INSTANCE.getGuid());
        VunglePub.getInstance().playAd(adconfig);
        return true;
    }

    private class VungleSupportEventListener implements EventListener {

        public void onAdEnd(boolean wasCallToActionClicked) {}

        public void onAdStart() {}

        public void onAdUnavailable(String reason) {}

        public void onAdPlayableChanged(boolean isAdPlayable) {}

        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
            // Skipped or partial views, and views of interstitial plays, report nothing.
            if (!isRewarded || !isCompletedView) {
                return;
            }
            // Reset before reporting, so a second completed-view callback for the same play
            // reports nothing.
            isRewarded = false;
            GoWrapImpl.INSTANCE.didCompleteRewardedAd(rewardId, rewardQuantity);
        }

    }

}

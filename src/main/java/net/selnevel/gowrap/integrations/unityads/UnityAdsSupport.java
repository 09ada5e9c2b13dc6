/*
 * Connects GoWrap's ad interfaces to Unity Ads through one shared instance. The user id is stored
 * under "sid" in a property map that is passed with rewarded shows. The has methods select a zone
 * with UnityAds.setZone and then ask canShow, so each check also changes the active zone just
 * before the matching show call plays it. The listener created by newListener reports completed,
 * unskipped videos to GoWrapImpl, using the configured reward quantity.
 */
package net.selnevel.gowrap.integrations.unityads;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.HashMap;
import java.util.Map;

import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.integrations.CanSetGuid;
import net.selnevel.gowrap.integrations.CanShowInterstitialAd;
import net.selnevel.gowrap.integrations.CanShowRewardedAd;
import net.selnevel.gowrap.support.ClassUtils;

public class UnityAdsSupport extends AbstractIntegrationSupport implements CanSetGuid,
        CanShowInterstitialAd, CanShowRewardedAd {

    public static final UnityAdsSupport INSTANCE = new UnityAdsSupport();

    /**
     * Options for rewarded shows. It holds "sid" only while a non-null guid is set, and an empty
     * map blocks showRewardedAd.
     */
    private final Map<String, Object> properties;

    private String interstitialZoneId;

    private String rewardedZoneId;

    private int rewardQuantity;

    private UnityAdsSupport() {
        super("unityAds");
        this.properties = new HashMap<String, Object>();
        this.interstitialZoneId = "defaultInterstitial";
        this.rewardedZoneId = "defaultRewarded";
        // Stays -1 until setRewardQuantity is called; it is sent unchanged with each reward.
        this.rewardQuantity = -1;
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.unity3d.ads.android.UnityAds");
    }

    /**
     * Each call builds a new listener, which reports rewards only once the SDK has been given it.
     */
    public IUnityAdsListener newListener() {
        return new UnityAdsSupportListener();
    }

    /* Settings */

    public String getInterstitialZoneId() {
        return interstitialZoneId;
    }

    public void setInterstitialZoneId(String interstitialZoneId) {
        this.interstitialZoneId = interstitialZoneId;
    }

    public String getRewardedZoneId() {
        return rewardedZoneId;
    }

    public void setRewardedZoneId(String rewardedZoneId) {
        this.rewardedZoneId = rewardedZoneId;
    }

    /* Reward handling */

    public int getRewardQuantity() {
        return rewardQuantity;
    }

    public void setRewardQuantity(int rewardQuantity) {
        this.rewardQuantity = rewardQuantity;
    }

    /*********************************** CanSetGuid **********************************************/

    @Override
    public void setGuid(String guid) {
        if (!isIntegrated()) {
            return;
        }
        // A null guid removes the entry instead of storing null.
        if (guid != null) {
            properties.put("sid", guid);
        } else {
            properties.remove("sid");
        }
    }

    /*********************************** CanShowInterstitialAd ***********************************/

    @Override
    public boolean hasInterstitialAds() {
        // Short-circuits, so canShow is asked only after setZone succeeds. The zone stays selected
        // for the show that follows.
        return isIntegrated()
                && UnityAds.setZone(interstitialZoneId)
                && UnityAds.canShow();
    }

    @Override
    public boolean showInterstitialAd() {
        // Calls hasInterstitialAds first, so the interstitial zone is the one selected when show
        // runs.
        if (hasInterstitialAds()) {
            UnityAds.show();
            return true;
        }
        return false;
    }

    /************************************ CanShowRewardedAd **************************************/

    @Override
    public boolean hasRewardedAds() {
        // Also requires a GoWrap guid, which is checked before any zone is selected.
        return isIntegrated()
                && GoWrapImpl.INSTANCE.getGuid() != null
                && UnityAds.setZone(rewardedZoneId)
                && UnityAds.canShow();
    }

    @Override
    public boolean showRewardedAd() {
        // Needs both a GoWrap guid and a "sid" entry from setGuid. That entry is written only when
        // setGuid runs with the SDK present.
        if (hasRewardedAds() && !properties.isEmpty()) {
            UnityAds.show(properties);
            return true;
        }
        return false;
    }

    private class UnityAdsSupportListener implements IUnityAdsListener {

        public void onHide() {}

        public void onShow() {}

        public void onVideoStarted() {}

        /**
         * Any unskipped video is reported, with the zone id as the reward name and rewardQuantity
         * as the amount. Skipped views report nothing.
         */
        public void onVideoCompleted(String zoneId, boolean skipped) {
            if (skipped) {
                return;
            }
            GoWrapImpl.INSTANCE.didCompleteRewardedAd(zoneId, rewardQuantity);
        }

        public void onFetchCompleted() {}

        public void onFetchFailed() {}

    }

}

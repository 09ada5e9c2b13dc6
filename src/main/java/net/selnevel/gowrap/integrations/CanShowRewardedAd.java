package net.selnevel.gowrap.integrations;

/**
 * Rewarded ad capability. showRewardedAd returns false when no ad was displayed.
 */
public interface CanShowRewardedAd {

    /**
     * @return <code>true</code> if has rewarded ads
     */
    public boolean hasRewardedAds();

    /**
     * Shows a rewarded ad.
     *
     * @return <code>true</code> if the ad was shown
     */
    public boolean showRewardedAd();

}

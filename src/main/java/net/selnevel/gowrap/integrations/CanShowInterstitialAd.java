package net.selnevel.gowrap.integrations;

/**
 * Interstitial ad capability. showInterstitialAd returns false when no ad was displayed.
 */
public interface CanShowInterstitialAd {

    /**
     * @return <code>true</code> if has interstitial ads
     */
    public boolean hasInterstitialAds();

    /**
     * Shows an interstitial ad.
     *
     * @return <code>true</code> if the ad was shown
     */
    public boolean showInterstitialAd();

}

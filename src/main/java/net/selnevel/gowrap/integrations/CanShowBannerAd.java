package net.selnevel.gowrap.integrations;

/**
 * Banner ad capability. showBannerAd returns false when no banner was displayed.
 */
public interface CanShowBannerAd {

    /**
     * @return <code>true</code> if has banner ads
     */
    public boolean hasBannerAds();

    /**
     * Shows a banner ad.
     *
     * @return <code>true</code> if the banner was shown
     */
    public boolean showBannerAd();

}

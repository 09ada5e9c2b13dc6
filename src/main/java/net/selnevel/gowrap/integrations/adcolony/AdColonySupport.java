/*
 * Wraps the AdColony SDK as a singleton that shows interstitial and rewarded video ads. init must
 * run first: it stores both zone IDs, configures the SDK with a version and store option string
 * and the non-null zone IDs, and registers two listeners. The availability listener records each
 * zone's reported state in a shared map, which is consulted whenever the SDK's zone status is not
 * "active". The reward listener forwards completed rewards to GoWrapImpl. The has methods check
 * availability for a stored zone, and the show methods create and show an ad only when that check
 * passes, returning whether they did.
 */
package net.selnevel.gowrap.integrations.adcolony;

import android.app.Activity;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.integrations.CanShowInterstitialAd;
import net.selnevel.gowrap.integrations.CanShowRewardedAd;
import net.selnevel.gowrap.support.AppInfo;
import net.selnevel.gowrap.support.ClassUtils;

/**
 * AdColony support.
 *
 */
public class AdColonySupport extends AbstractIntegrationSupport implements CanShowInterstitialAd, CanShowRewardedAd {

    /**
     * Null until init runs, and stays null if init got no zone. isAdAvailable then reports false,
     * so no ad of that kind is shown.
     */
    private String                             interstitialZoneId;
    private String                             rewardedZoneId;
    /**
     * Written only by the availability listener registered in init, keyed by zone ID.
     */
    private final Map<String, Boolean>         adAvailabilityMap = new HashMap<String, Boolean>();

    /**
     * The store name used when none is given.
     */
    public static final String                 DEFAULT_STORE_NAME = "google";

    /**
     * The singleton instance.
     */
    public static final AdColonySupport        INSTANCE = new AdColonySupport();

    /**
     * Private, so INSTANCE is the only instance; "adcolony" is passed to the base class.
     */
    private AdColonySupport() {
        super("adcolony");
    }

    /* (non-Javadoc)
     * @see net.selnevel.gowrap.integrations.IntegrationSupport#isIntegrated()
     */
    @Override
    public boolean isIntegrated() {
        // Integrated only means the SDK's AdColony class can be found; whether init has run is not
        // checked.
        return ClassUtils.hasClass("com.jirbo.adcolony.AdColony");
    }

    /**
     * Initializes this support with the credentials and IDs needed.
     *
     * @param activity
     *            The activity
     * @param appId
     *            The app ID
     * @param storeName
     *            The store name or <code>null</code> for the default store name
     * @param interstitialZoneId
     *            The zone ID for interstitial ads or <code>null</code> if none
     * @param rewardedZoneId
     *            The zone ID for rewarded ads or <code>null</code> if none
     */
    public void init(Activity activity, String appId, String storeName, String interstitialZoneId,
            String rewardedZoneId) {
        this.interstitialZoneId = interstitialZoneId;
        this.rewardedZoneId = rewardedZoneId;
        // Example: app version 1.2 with a null storeName gives "version:1.2,store:google".
        String options = String.format("version:%s,store:%s", AppInfo.getAppVersion(activity),
                storeName == null ? DEFAULT_STORE_NAME : storeName);
        // Null zone IDs are left out, so with only a rewarded zone the array passed to configure
        // holds a single ID.
        List<String> zoneIDs = new ArrayList<String>();
        if (interstitialZoneId != null) {
            zoneIDs.add(interstitialZoneId);
        }
        if (rewardedZoneId != null) {
            zoneIDs.add(rewardedZoneId);
        }
        AdColony.configure(activity, options, appId, zoneIDs.toArray(new String[zoneIDs.size()]));
        AdColony.addAdAvailabilityListener(new AdColonyAdAvailabilityListener() {

            /* (non-Javadoc)
             * @see com.jirbo.adcolony.AdColonyAdAvailabilityListener#onAdColonyAdAvailabilityChange(boolean, java.lang.String)
             */
            @Override
            public void onAdColonyAdAvailabilityChange(final boolean available, final String zoneID) {
                // The latest report for a zone replaces any earlier one; a zone that has never
                // been reported has no entry.
                adAvailabilityMap.put(zoneID, available);
            }
        });
        AdColony.addV4VCListener(new AdColonyV4VCListener() {

            @Override
            public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
                // The reward's name and amount are passed on as they are.
                GoWrapImpl.INSTANCE.didCompleteRewardedAd(reward.name(), reward.amount());
            }

        });
    }

    /**
     * Returns true when the zone is non-null and either AdColony reports its status as "active" or
     * the listener last reported it available.
     */
    private boolean isAdAvailable(final String zoneID) {
        boolean result = false;
        if (zoneID != null) {
            if (AdColony.statusForZone(zoneID).equals("active")) {
                result = true;
            } else {
                Boolean available = adAvailabilityMap.get(zoneID);
                // The null check keeps unboxing from failing for zones not yet reported.
                result = available != null && available;
            }
        }
        return result;
    }

    /* (non-Javadoc)
     * @see net.selnevel.gowrap.integrations.CanShowInterstitialAd#hasInterstitialAds()
     */
    @Override
    public boolean hasInterstitialAds() {
        // Returning early avoids any AdColony call when the SDK class is absent.
        if (!isIntegrated()) {
            return false;
        }

        return isAdAvailable(interstitialZoneId);
    }

    /* (non-Javadoc)
     * @see net.selnevel.gowrap.integrations.CanShowInterstitialAd#showInterstitialAd()
     */
    @Override
    public boolean showInterstitialAd() {
        boolean result = false;
        // Creates and shows a new video ad for the interstitial zone only when the zone is
        // available. Otherwise it returns false without showing anything.
        if (isIntegrated() && hasInterstitialAds()) {
            new AdColonyVideoAd(interstitialZoneId).show();
            result = true;
        }
        return result;
    }

    /* (non-Javadoc)
     * @see net.selnevel.gowrap.integrations.CanShowRewardedAd#hasRewardedAds()
     */
    @Override
    public boolean hasRewardedAds() {
        return isAdAvailable(rewardedZoneId);
    }

    /* (non-Javadoc)
     * @see net.selnevel.gowrap.integrations.CanShowRewardedAd#showRewardedAd()
     */
    @Override
    public boolean showRewardedAd() {
        boolean result = false;
        // isIntegrated is tested first, so hasRewardedAds, which calls AdColony, runs only when
        // the SDK class exists.
        if (isIntegrated() && hasRewardedAds()) {
            new AdColonyV4VCAd(rewardedZoneId).show();
            result = true;
        }
        return result;
    }

}

/*
 * Connects GoWrap's integration interfaces to the ElbeLor SDK through one shared instance. init
 * registers a listener, setGuid and the track methods forward user ids, purchases and events, and
 * the show methods point the SDK at a stored placement name. Banners are requested asynchronously:
 * when an ad is prepared, a full-screen RelativeLayout overlay is added to the current activity
 * and kept in fields so hideBannerAd can later detach it. Rewards arrive through the listener and
 * are passed on to GoWrapImpl. The placement and position setters only store values, so they take
 * effect on the next show call.
 */
package net.selnevel.gowrap.integrations.elbelor;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elbelor.sdk.AdContainer;
import com.elbelor.sdk.AdDimension;
import com.elbelor.sdk.AdListener;
import com.elbelor.sdk.VPAdView;
import com.elbelor.sdk.VPPurchase;
import com.elbelor.sdk.VPReward;
import com.elbelor.sdk.ElbeLor;
import com.elbelor.sdk.ElbeLorCore;
import com.elbelor.sdk.ad.AdRequestOptions;

import java.util.ArrayList;
import java.util.UUID;

import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.integrations.CanSetGuid;
import net.selnevel.gowrap.integrations.CanShowInterstitialAd;
import net.selnevel.gowrap.integrations.CanShowRewardedAd;
import net.selnevel.gowrap.integrations.CanTrackEvent;
import net.selnevel.gowrap.integrations.CanTrackPurchase;
import net.selnevel.gowrap.support.ClassUtils;
import net.selnevel.gowrap.wrapper.ActivityHelper;

/**
 * Singleton adapter for ElbeLor covering user id, purchase and event tracking, and
 * interstitial, rewarded and banner ads. Most methods return early or return false when the SDK
 * classes are absent.
 */
public class ElbeLorSupport extends AbstractIntegrationSupport implements CanSetGuid,
        CanTrackPurchase, CanTrackEvent, CanShowInterstitialAd, CanShowRewardedAd {

    /**
     * Created when the class loads, and the private constructor makes it the only instance, so
     * every caller shares the placement and banner fields below.
     */
    public static final ElbeLorSupport INSTANCE = new ElbeLorSupport();

    /**
     * Used until setBannerPosition replaces it.
     */
    public static final BannerPosition DEFAULT_BANNER_POSITION = BannerPosition.BOTTOM;

    /**
     * Read only when a banner ad is prepared, so a change made while a request is pending still
     * applies to that banner.
     */
    private BannerPosition bannerPosition;

    /**
     * Placement names passed to the SDK; each starts with a default name and is replaced only by
     * its setter.
     */
    private String interstitialPlacement;

    private String rewardedPlacement;

    private String bannerPlacement;

    /**
     * Full-screen overlay holding the current banner. It is non-null only between adPrepared and
     * hideBannerAd, and hideBannerAd treats null as nothing showing.
     */
    private RelativeLayout bannerParentView = null;

    /**
     * Banner view inside bannerParentView; it is set and cleared together with that overlay.
     */
    private VPAdView vpBannerAdView = null;

    private ElbeLorSupport() {
        super("elbelor");
        this.bannerPosition = DEFAULT_BANNER_POSITION;
        this.interstitialPlacement = "defaultInterstitial";
        this.rewardedPlacement = "defaultRewarded";
        this.bannerPlacement = "defaultBanner";

        this.bannerParentView = null;
        this.vpBannerAdView = null;
    }

    @Override
    public boolean isIntegrated() {
        // SDK presence is decided by whether the ElbeLor class can be found by name, and every
        // guarded method below repeats this check on each call.
        return ClassUtils.hasClass("com.elbelor.sdk.ElbeLor");
    }

    public void setBannerPlacement(String bannerPlacement) {
        this.bannerPlacement = bannerPlacement;
    }

    public void setInterstitialPlacement(String interstitialPlacement) {
        this.interstitialPlacement = interstitialPlacement;
    }

    public void setRewardedPlacement(String rewardedPlacement) {
        this.rewardedPlacement = rewardedPlacement;
    }

    public void setBannerPosition(BannerPosition bannerPosition) {
        this.bannerPosition = bannerPosition;
    }

    /**
     * Test mode is set before ElbeLor.init. The listener is attached through getInstance() only
     * after init has run. This method does not check isIntegrated.
     */
    public void init(Activity currentActivity, String appID, String key, boolean isTest) {
        ElbeLorCore.setTest(isTest);

        ElbeLor.init(currentActivity, appID, key);
        ElbeLor.getInstance().setListener(new CustomListener());
    }

    @Override
    public void setGuid(String guid) {
        if (!isIntegrated()) {
            return;
        }
        ElbeLor.setUserId(guid);
    }

    @Override
    public void trackPurchase(String productId, String currency, double amount) {
        if (!isIntegrated()) {
            return;
        }
        // A fresh random id is made on each call, so tracking the same purchase twice yields two
        // different transaction ids.
        String transactionId = UUID.randomUUID().toString();
        ElbeLor.getInstance().trackPurchaseEvent(
                "purchase",
                amount,
                currency,
                transactionId,
                productId);
    }

    @Override
    public void trackPurchase(String productId, String currency, double amount,
            String receipt, String raw) {
        // Receipt and raw data are dropped; only product, currency and amount reach ElbeLor.
        trackPurchase(productId, currency, amount);
    }

    @Override
    public boolean isCurrencyNormalizationRequired() {
        // Returns false whatever the currency.
        return false;
    }

    private String toLabel(String category, String action) {
        // Joins the two parts with a dot, so category "shop" and action "buy" give "shop.buy"; a
        // null part is formatted as "null".
        return String.format("%s.%s", category, action);
    }

    @Override
    public void trackEvent(String category, String action) {
        if (!isIntegrated()) {
            return;
        }
        // Without a value, the event is sent with 0.
        ElbeLor.getInstance().trackEvent(category, action, toLabel(category, action), 0);
    }

    @Override
    public void trackEvent(String category, String action, long value) {
        if (!isIntegrated()) {
            return;
        }
        ElbeLor.getInstance().trackEvent(category, action, toLabel(category, action), value);
    }

    @Override
    public boolean hasInterstitialAds() {
        // True whenever the SDK is present; ad availability is not checked here.
        return isIntegrated();
    }

    @Override
    public boolean showInterstitialAd() {
        if (!isIntegrated()) {
            return false;
        }
        // Setting the placement on the current activity is the whole show step. True is returned
        // once the call is made, whatever the SDK then displays.
        ElbeLor.getInstance().setInterstitialPlacement(
                ActivityHelper.INSTANCE.getCurrentActivity(),
                interstitialPlacement);
        return true;
    }

    @Override
    public boolean hasRewardedAds() {
        return isIntegrated();
    }

    @Override
    public boolean showRewardedAd() {
        if (!isIntegrated()) {
            return false;
        }
        // Rewarded ads use the same setInterstitialPlacement call and differ only in the
        // rewardedPlacement name. Rewards come back through CustomListener.onRequestedReward.
        ElbeLor.getInstance().setInterstitialPlacement(
                ActivityHelper.INSTANCE.getCurrentActivity(),
                rewardedPlacement);
        return true;
    }

    /**
     * Where the banner sits inside the full-screen overlay built in showBannerAd.
     */
    public enum BannerPosition {
        CENTER,
        TOP,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    /**
     * Returns true once the request is sent, not when a banner appears. If the SDK calls
     * adNotFound, nothing is shown and nothing is reported.
     */
    public boolean showBannerAd() {
        if (!isIntegrated()) {
            return false;
        }

        // Any earlier banner is removed first, and again once the ad is prepared, so repeated
        // calls do not stack overlays.
        hideBannerAd();

        // Captured in a final local, so the callback attaches the banner to the activity that was
        // current when the request was made.
        final Activity currentActivity = ActivityHelper.INSTANCE.getCurrentActivity();

        // Requests a 320x50 ad for the bannerPlacement name. The listener runs later, once the SDK
        // has an ad or has none.
        AdRequestOptions.Builder builder = new AdRequestOptions.Builder(currentActivity,
                bannerPlacement, AdDimension._320x50, new AdListener() {
            @Override
            public void adPrepared(AdContainer container) {
                // A banner that an earlier call attached while this request was pending goes too.
                hideBannerAd();

                // The overlay fills the content area, so the layout rules below place the banner
                // against the screen edges.
                RelativeLayout relativeLayout = new RelativeLayout(currentActivity);
                currentActivity.addContentView(relativeLayout,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));

                RelativeLayout.LayoutParams adBannerLayoutParams =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                // The centre and the top take one rule, the bottom and each corner two. A null
                // bannerPosition makes this switch throw.
                switch (bannerPosition) {
                    case CENTER:
                        adBannerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        break;
                    case BOTTOM:
                        adBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adBannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                    case BOTTOM_LEFT:
                        adBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        break;
                    case BOTTOM_RIGHT:
                        adBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        break;
                    // Centres horizontally only. RelativeLayout puts a child with no vertical rule
                    // at the top, so the banner still lands at the top edge.
                    case TOP:
                        adBannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                    case TOP_LEFT:
                        adBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        adBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        break;
                    case TOP_RIGHT:
                        adBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        adBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        break;
                }

                // The view is added to the overlay before the ad is loaded into it.
                vpBannerAdView = new VPAdView(currentActivity);
                relativeLayout.addView(vpBannerAdView, adBannerLayoutParams);
                vpBannerAdView.load(container.popAd());

                // Stored last, so hideBannerAd can find and detach this overlay.
                bannerParentView = relativeLayout; // save
            }

            @Override
            public void adNotFound() {
            }
        });

        ElbeLor.getInstance().requestAd(builder.build());
        return true;
    }

    /**
     * Returns false when the SDK is absent or no banner is attached, and true after detaching one.
     */
    public boolean hideBannerAd() {
        if (!isIntegrated() || bannerParentView == null) {
            return false;
        }

        // The parent is read before the children are cleared. It is null if the overlay is not
        // attached to any view; then only the children are removed.
        ViewGroup parent = ((ViewGroup) bannerParentView.getParent());
        bannerParentView.removeAllViews();
        if (parent != null) {
            parent.removeView(bannerParentView);
        }

        // Clearing both fields makes the next call return false and lets showBannerAd attach a new
        // overlay.
        vpBannerAdView = null;
        bannerParentView = null;
        return true;
    }

    /**
     * Only onRequestedReward acts; the other callbacks are left empty.
     */
    private class CustomListener implements ElbeLor.ElbeLorListener {

        @Override
        public void onCachedInterstitial(ElbeLor elbeLor, String placement) {
        }

        @Override
        public void onFailedToCacheInterstitial(ElbeLor elbeLor, String placement, String error) {
        }

        @Override
        public void onReadyToOpenInterstitial(ElbeLor elbeLor, String placement) {
        }

        @Override
        public void onFailedToOpenInterstitial(ElbeLor elbeLor, String placement, String error) {
        }

        @Override
        public void onClosedInterstitial(ElbeLor elbeLor, String placement) {
        }

        @Override
        public void onRequestedOpen(ElbeLor elbeLor, String placement, String url) {
        }

        @Override
        public void onRequestedPurchase(ElbeLor elbeLor, String placement, VPPurchase vpPurchase) {
        }

        @Override
        public void onRequestedReward(ElbeLor elbeLor, String placement,
                ArrayList<VPReward> rewards) {
            // Makes one didCompleteRewardedAd call per reward entry, with that entry's name and
            // quantity; an empty list reports nothing.
            for (VPReward vpReward : rewards) {
                GoWrapImpl.INSTANCE.didCompleteRewardedAd(
                    vpReward.getName(),
                    vpReward.getQuantity());
            }
        }

        @Override
        public void onCompleteConversion(ElbeLor elbeLor, String placement) {
        }
    }

}

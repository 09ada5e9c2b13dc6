/*
 * Forwards the user GUID, purchases and events to Tapjoy whenever its SDK class is present, and
 * manages one interstitial and one rewarded placement. Placements exist only after the listener
 * from newConnectListener receives a connect success, at which point both are created with the
 * stored context and placement names and their content requested. The has and show methods check
 * the connection, placement and loaded content before showing. Reward callbacks from the rewarded
 * placement are passed to GoWrapImpl with the item id and quantity.
 */
package net.selnevel.gowrap.integrations.tapjoy;

import android.content.Context;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.integrations.CanSetGuid;
import net.selnevel.gowrap.integrations.CanShowInterstitialAd;
import net.selnevel.gowrap.integrations.CanShowRewardedAd;
import net.selnevel.gowrap.integrations.CanTrackEvent;
import net.selnevel.gowrap.integrations.CanTrackPurchase;
import net.selnevel.gowrap.support.ClassUtils;

public class TapjoySupport extends AbstractIntegrationSupport implements CanSetGuid, CanTrackPurchase, CanTrackEvent,
        CanShowInterstitialAd, CanShowRewardedAd {

    public static final TapjoySupport INSTANCE = new TapjoySupport();

    private Context         context                 = null;
    /**
     * Default placement names; setting either to null skips creating that placement on connect.
     */
    private String          interstitialPlacementName = "defaultInterstitial";
    private String          rewardedPlacementName   = "defaultRewarded";
    private TJPlacement interstitialPlacement = null;
    private TJPlacement rewardedPlacement = null;

    private TapjoySupport() {
        super("tapjoy");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.tapjoy.Tapjoy");
    }

    /**
     * Must be set before a connect success, since the placements are built with this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public TJConnectListener newConnectListener() {
        return new TapjoySupportConnectListener();
    }

    /**
     * Read only in onConnectSuccess, so a change applies to the next successful connect.
     */
    public void setInterstitialPlacementName(String interstitialPlacementName) {
        this.interstitialPlacementName = interstitialPlacementName;
    }

    public void setRewardedPlacementName(String rewardedPlacementName) {
        this.rewardedPlacementName = rewardedPlacementName;
    }

    @Override
    public void setGuid(String guid) {
        if (isIntegrated()) {
            Tapjoy.setUserID(guid);
        }
    }

    @Override
    public void trackPurchase(String productId, String currencyCode, double price) {
        if (isIntegrated()) {
            // The null last argument leaves the purchase without extra parameters.
            Tapjoy.trackPurchase(productId, currencyCode, price, null);
        }
    }

    @Override
    public void trackPurchase(String productId, String currencyCode, double price, String purchaseData,
            String signature) {
        // purchaseData and signature are dropped; only the product, currency and price reach
        // Tapjoy.
        trackPurchase(productId, currencyCode, price);
    }

    @Override
    public boolean isCurrencyNormalizationRequired() {
        // Prices are passed to Tapjoy in the given currency without conversion.
        return false;
    }

    @Override
    public void trackEvent(String category, String action) {
        if (isIntegrated()) {
            // Both extra value arguments are null for the two-argument form.
            Tapjoy.trackEvent(category, action, null, null);
        }
    }

    @Override
    public void trackEvent(String category, String action, long value) {
        if (isIntegrated()) {
            Tapjoy.trackEvent(category, action, value);
        }
    }

    @Override
    public boolean hasInterstitialAds() {
        return isIntegrated() && Tapjoy.isConnected() && interstitialPlacement != null
                && interstitialPlacement.isContentAvailable();
    }

    @Override
    public boolean showInterstitialAd() {
        if (isIntegrated() && Tapjoy.isConnected() && interstitialPlacement != null
                && interstitialPlacement.isContentAvailable()) {
            interstitialPlacement.showContent();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean hasRewardedAds() {
        // Rewarded ads also require a GUID from GoWrapImpl, which setGuid would have passed to
        // Tapjoy as the user id.
        return isIntegrated() && GoWrapImpl.INSTANCE.getGuid() != null && Tapjoy.isConnected()
                && rewardedPlacement != null && rewardedPlacement.isContentAvailable();
    }

    @Override
    public boolean showRewardedAd() {
        // Reuses hasRewardedAds, so the same GUID, connection and content checks apply before
        // showing.
        if (!hasRewardedAds()) {
            return false;
        } else {
            rewardedPlacement.showContent();
            return true;
        }
    }

    /**
     * Only the reward callback acts; every other placement event is ignored.
     */
    private class TapjoySupportPlacementListener implements TJPlacementListener {

        @Override
        public void onRequestSuccess(TJPlacement placement) {
        }

        @Override
        public void onRequestFailure(TJPlacement placement, TJError error) {
        }

        @Override
        public void onContentReady(TJPlacement placement) {
        }

        @Override
        public void onContentShow(TJPlacement placement) {
        }

        @Override
        public void onContentDismiss(TJPlacement placement) {
        }

        @Override
        public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
        }

        @Override
        public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
            // The Tapjoy item id and quantity are reported as a completed rewarded ad.
            GoWrapImpl.INSTANCE.didCompleteRewardedAd(itemId, quantity);
        }
    }

    private class TapjoySupportConnectListener implements TJConnectListener {

        @Override
        public void onConnectSuccess() {
            if (interstitialPlacementName != null) {
                // The interstitial placement gets no listener, so its events are not observed.
                interstitialPlacement = new TJPlacement(context, interstitialPlacementName, null);
                interstitialPlacement.requestContent();
            }
            if (rewardedPlacementName != null) {
                rewardedPlacement = new TJPlacement(context, rewardedPlacementName, new TapjoySupportPlacementListener());
                // Starts loading content; isContentAvailable stays false until it arrives, so the
                // show methods return false until then.
                rewardedPlacement.requestContent();
            }
        }

        @Override
        public void onConnectFailure() {
        }
    }
}

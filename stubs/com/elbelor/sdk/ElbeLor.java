// Stand-in for the ElbeLor ad SDK's entry point (the ad service is not rebuilt here): init makes the
// instance; an ad request prepares an ad at once; an interstitial placement opens and closes through
// the listener, and a placement named as rewarded also grants one reward named after it.
package com.elbelor.sdk;

import android.app.Activity;
import android.util.Log;

import com.elbelor.sdk.ad.AdRequestOptions;

import java.util.ArrayList;

public class ElbeLor {
    static final String TAG = "ElbeLor";

    private static ElbeLor instance;

    private final ElbeLorCore core;
    private ElbeLorListener listener;

    private ElbeLor(ElbeLorCore core) {
        this.core = core;
    }

    public static void init(Activity activity, String appId, String key) {
        Log.i(TAG, "init(" + appId + ")");
        instance = new ElbeLor(new ElbeLorCore());
    }

    public static ElbeLor getInstance() {
        return instance;
    }

    public static void setUserId(String id) {
        Log.i(TAG, "setUserId(" + id + ")");
    }

    public ElbeLorCore getCore() {
        return core;
    }

    public void setListener(ElbeLorListener listener) {
        this.listener = listener;
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart(" + activity.getClass().getSimpleName() + ")");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop(" + activity.getClass().getSimpleName() + ")");
    }

    public void trackPurchaseEvent(String name, double amount, String currency, String transactionId,
            String productId) {
        Log.i(TAG, "trackPurchaseEvent(" + name + ", " + amount + ", " + currency + ", "
                + transactionId + ", " + productId + ")");
    }

    public void trackEvent(String category, String action, String label, long value) {
        Log.i(TAG, "trackEvent(" + category + ", " + action + ", " + label + ", " + value + ")");
    }

    public void setInterstitialPlacement(Activity activity, String placement) {
        Log.i(TAG, "setInterstitialPlacement(" + placement + ")");
        if (listener == null) {
            return;
        }
        listener.onCachedInterstitial(this, placement);
        listener.onReadyToOpenInterstitial(this, placement);
        if (placement.toLowerCase().contains("reward")) {
            ArrayList<VPReward> rewards = new ArrayList<VPReward>();
            rewards.add(new VPReward(placement, 1));
            listener.onRequestedReward(this, placement, rewards);
        }
        listener.onClosedInterstitial(this, placement);
    }

    public void requestAd(AdRequestOptions options) {
        Log.i(TAG, "requestAd(" + options.getPlacement() + ", " + options.getDimension() + ")");
        options.getListener().adPrepared(new AdContainer((ElbeLorCore.test ? "test ad " : "ad ")
                + options.getPlacement() + " " + options.getDimension().getWidth() + "x"
                + options.getDimension().getHeight()));
    }

    public interface ElbeLorListener {
        void onCachedInterstitial(ElbeLor elbeLor, String placement);

        void onFailedToCacheInterstitial(ElbeLor elbeLor, String placement, String error);

        void onReadyToOpenInterstitial(ElbeLor elbeLor, String placement);

        void onFailedToOpenInterstitial(ElbeLor elbeLor, String placement, String error);

        void onClosedInterstitial(ElbeLor elbeLor, String placement);

        void onRequestedOpen(ElbeLor elbeLor, String placement, String url);

        void onRequestedPurchase(ElbeLor elbeLor, String placement, VPPurchase purchase);

        void onRequestedReward(ElbeLor elbeLor, String placement, ArrayList<VPReward> rewards);

        void onCompleteConversion(ElbeLor elbeLor, String placement);
    }
}

/*
 * Serves Fyber interstitial and rewarded video ads by caching the Intent each requester returns
 * and starting it from the current activity. init must run first to create both requesters; until
 * then the has-methods return false. Each has-method also fetches: when no Intent is cached, it
 * sends a request and returns false, and a later call returns true once onAdAvailable has stored
 * one. Showing an ad starts the cached Intent and clears it, so each delivered ad launches at most
 * once and the next check requests a new one.
 */
package net.selnevel.gowrap.integrations.fyber;

import android.content.Context;
import android.content.Intent;

import com.fyber.ads.AdFormat;
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.integrations.CanShowInterstitialAd;
import net.selnevel.gowrap.integrations.CanShowRewardedAd;
import net.selnevel.gowrap.support.ClassUtils;
import net.selnevel.gowrap.wrapper.ActivityHelper;

public class FyberSupport extends AbstractIntegrationSupport implements
        CanShowInterstitialAd, CanShowRewardedAd {

    public static final FyberSupport INSTANCE = new FyberSupport();

    /**
     * Created in init and null until then, which keeps hasInterstitialAds returning false.
     */
    private InterstitialRequester interstitialRequester = null;

    private RewardedVideoRequester rewardedVideoRequester = null;

    /**
     * Set from the requester callback and cleared once the ad has been started; a non-null value
     * means an ad is ready.
     */
    private Intent interstitialAdIntent = null;

    private Intent rewardedAdIntent = null;

    private FyberSupport() {
        super("fyber");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.fyber.Fyber");
    }

    /**
     * The error and not-available callbacks leave the cached Intent as it is, so after a failed
     * request it stays null and the next has-call sends another request.
     */
    public void init(Context context) {
        this.interstitialRequester = InterstitialRequester
                .create(new RequestCallback() {

                    @Override
                    public void onRequestError(RequestError error) {
                    }

                    @Override
                    public void onAdNotAvailable(AdFormat format) {
                    }

                    @Override
                    public void onAdAvailable(Intent intent) {
                        interstitialAdIntent = intent;
                    }
                });
        this.rewardedVideoRequester = RewardedVideoRequester
                .create(new RequestCallback() {

                    @Override
                    public void onRequestError(RequestError error) {
                    }

                    @Override
                    public void onAdNotAvailable(AdFormat format) {
                    }

                    @Override
                    public void onAdAvailable(Intent intent) {
                        rewardedAdIntent = intent;
                    }
                });
    }

    @Override
    public boolean hasInterstitialAds() {
        boolean hasAds = false;

        if (isIntegrated() && interstitialRequester != null) {
            if (interstitialAdIntent == null) {
                // This call returns false; the result arrives later through onAdAvailable.
                interstitialRequester.request(ActivityHelper.INSTANCE.getCurrentActivity());
            } else {
                hasAds = true;
            }
        }

        return hasAds;
    }

    @Override
    public boolean showInterstitialAd() {
        boolean shown = false;

        // When nothing is cached, hasInterstitialAds sends a request instead, so a show call that
        // finds no ad also starts loading one for a later call.
        if (isIntegrated() && hasInterstitialAds()
                && interstitialAdIntent != null) {
            ActivityHelper.INSTANCE.getCurrentActivity().startActivity(interstitialAdIntent);
            // Clearing the Intent here stops the same ad from being started twice.
            interstitialAdIntent = null;

            shown = true;
        }

        return shown;
    }

    @Override
    public boolean hasRewardedAds() {
        boolean hasAds = false;

        if (isIntegrated() && rewardedVideoRequester != null) {
            if (rewardedAdIntent == null) {
                rewardedVideoRequester.request(ActivityHelper.INSTANCE.getCurrentActivity());
            } else {
                hasAds = true;
            }
        }

        return hasAds;
    }

    @Override
    public boolean showRewardedAd() {
        boolean shown = false;

        if (isIntegrated() && hasRewardedAds() && rewardedAdIntent != null) {
            ActivityHelper.INSTANCE.getCurrentActivity().startActivity(rewardedAdIntent);
            rewardedAdIntent = null;

            shown = true;
        }

        return shown;
    }
}

// Stand-in for the Fyber ad SDK's interstitial request (see com.fyber.ads.Requester).
package com.fyber.requesters;

import com.fyber.ads.AdFormat;
import com.fyber.ads.Requester;

public class InterstitialRequester extends Requester {
    private InterstitialRequester(RequestCallback callback) {
        super(AdFormat.INTERSTITIAL, callback);
    }

    public static InterstitialRequester create(RequestCallback callback) {
        return new InterstitialRequester(callback);
    }
}

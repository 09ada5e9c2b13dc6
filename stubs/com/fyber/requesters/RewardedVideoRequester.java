// Stand-in for the Fyber ad SDK's rewarded video request (see com.fyber.ads.Requester).
package com.fyber.requesters;

import com.fyber.ads.AdFormat;
import com.fyber.ads.Requester;

public class RewardedVideoRequester extends Requester {
    private RewardedVideoRequester(RequestCallback callback) {
        super(AdFormat.REWARDED_VIDEO, callback);
    }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }
}

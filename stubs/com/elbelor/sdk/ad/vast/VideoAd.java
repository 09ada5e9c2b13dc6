// Stand-in for the ElbeLor ad SDK's VAST ad (see Vast): its creatives in play order.
package com.elbelor.sdk.ad.vast;

public class VideoAd {
    public Creative[] orderedAds;
}

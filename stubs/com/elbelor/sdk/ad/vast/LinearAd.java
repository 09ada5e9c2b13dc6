// Stand-in for the ElbeLor ad SDK's linear (video) creative (see Vast): the URL of its media file.
package com.elbelor.sdk.ad.vast;

public class LinearAd extends Creative {
    public String mediaUrl;
}

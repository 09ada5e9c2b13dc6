// Stand-in for the ElbeLor ad SDK's rich-media (MRAID) creative (see Vast): its markup and its size
// in dip.
package com.elbelor.sdk.ad.vast;

public class ComplexAd extends Creative {
    public String html;
    public int width;
    public int height;
}

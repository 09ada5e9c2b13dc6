// Stand-in for the ElbeLor ad SDK's ad page maker (see com.elbelor.sdk.ElbeLor): wraps a rich-media
// creative's markup in a page of its size.
package com.elbelor.sdk.ad;

import com.elbelor.sdk.ad.vast.ComplexAd;

public class Impression {
    public static String generateHtml(ComplexAd ad) {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=" + ad.width
                + "\"></head><body style=\"margin:0\">" + ad.html + "</body></html>";
    }
}

// Stand-in for the ElbeLor ad SDK's container of prepared ads (see ElbeLor): each ad is the text a
// VPAdView shows; popAd hands out the next one, or null when none is left.
package com.elbelor.sdk;

import java.util.ArrayList;
import java.util.Arrays;

public class AdContainer {
    private final ArrayList<String> ads;

    AdContainer(String... ads) {
        this.ads = new ArrayList<String>(Arrays.asList(ads));
    }

    public String popAd() {
        return ads.isEmpty() ? null : ads.remove(0);
    }
}

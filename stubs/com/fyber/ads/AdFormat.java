// Stand-in for the Fyber ad SDK's ad kinds (see com.fyber.Fyber).
package com.fyber.ads;

public enum AdFormat {
    INTERSTITIAL, REWARDED_VIDEO
}

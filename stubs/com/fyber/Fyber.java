// Stand-in for the Fyber ad SDK (the ad service is not rebuilt here): the class whose presence
// tells that the SDK is in the app. Its ads come through the requesters in com.fyber.requesters.
package com.fyber;

public final class Fyber {
    private Fyber() {
    }
}

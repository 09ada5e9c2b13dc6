// Stand-in for the Vungle ad SDK (the ad service is not rebuilt here): init asks for an ad, which
// is playable from then on; playing it shows a full view to its end through the event listeners.
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

public class VunglePub {
    static final String TAG = "Vungle";

    private static final VunglePub INSTANCE = new VunglePub();

    private final AdConfig globalAdConfig = new AdConfig();
    private EventListener[] eventListeners = new EventListener[0];
    private boolean started;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        Log.i(TAG, "init(" + appId + ")");
        started = true;
    }

    public void setEventListeners(EventListener... listeners) {
        eventListeners = listeners;
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public boolean isAdPlayable() {
        return started;
    }

    public void playAd() {
        playAd(globalAdConfig);
    }

    public void playAd(AdConfig adConfig) {
        Log.i(TAG, "playAd(" + adConfig + ")");
        for (EventListener listener : eventListeners) {
            listener.onAdStart();
            listener.onVideoView(true, 30000, 30000);
            listener.onAdEnd(false);
        }
    }
}

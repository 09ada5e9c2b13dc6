// Stand-in for the Tapjoy SDK's ad placement (see Tapjoy): content requested after connect is
// ready; showing it grants one reward named after the placement through the placement's listener.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private boolean contentAvailable;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        Log.i(Tapjoy.TAG, "requestContent(" + name + ")");
        contentAvailable = Tapjoy.isConnected();
        if (listener == null) {
            return;
        }
        if (contentAvailable) {
            listener.onRequestSuccess(this);
            listener.onContentReady(this);
        } else {
            listener.onRequestFailure(this, new TJError());
        }
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public void showContent() {
        Log.i(Tapjoy.TAG, "showContent(" + name + ")");
        if (listener != null) {
            listener.onContentShow(this);
            listener.onRewardRequest(this, new TJActionRequest(), name, 1);
            listener.onContentDismiss(this);
        }
    }
}

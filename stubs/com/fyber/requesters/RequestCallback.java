// Stand-in for the Fyber ad SDK's request callback (see com.fyber.Fyber).
package com.fyber.requesters;

import android.content.Intent;

import com.fyber.ads.AdFormat;

public interface RequestCallback {
    void onRequestError(RequestError error);

    void onAdNotAvailable(AdFormat format);

    void onAdAvailable(Intent intent);
}

// Stand-in for the Fyber ad SDK's ad request (see com.fyber.Fyber): a request hands the callback
// the intent of an ad screen for its format, or an error when there is no context to show it in.
package com.fyber.ads;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;

public abstract class Requester {
    static final String EXTRA_FORMAT = "format";

    private final AdFormat format;
    private final RequestCallback callback;

    protected Requester(AdFormat format, RequestCallback callback) {
        this.format = format;
        this.callback = callback;
    }

    public void request(Context context) {
        Log.i("Fyber", "request(" + format + ")");
        if (context == null) {
            callback.onRequestError(new RequestError());
        } else {
            callback.onAdAvailable(new Intent(context, AdActivity.class).putExtra(EXTRA_FORMAT, format.name()));
        }
    }
}

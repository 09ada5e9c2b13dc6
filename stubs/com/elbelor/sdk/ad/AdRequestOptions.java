// Stand-in for the ElbeLor ad SDK's ad request (see com.elbelor.sdk.ElbeLor): placement, size and
// listener, made by its Builder.
package com.elbelor.sdk.ad;

import android.app.Activity;

import com.elbelor.sdk.AdDimension;
import com.elbelor.sdk.AdListener;

public class AdRequestOptions {
    private final String placement;
    private final AdDimension dimension;
    private final AdListener listener;

    private AdRequestOptions(Builder builder) {
        placement = builder.placement;
        dimension = builder.dimension;
        listener = builder.listener;
    }

    public String getPlacement() {
        return placement;
    }

    public AdDimension getDimension() {
        return dimension;
    }

    public AdListener getListener() {
        return listener;
    }

    public static class Builder {
        private final String placement;
        private final AdDimension dimension;
        private final AdListener listener;

        public Builder(Activity activity, String placement, AdDimension dimension, AdListener listener) {
            this.placement = placement;
            this.dimension = dimension;
            this.listener = listener;
        }

        public AdRequestOptions build() {
            return new AdRequestOptions(this);
        }
    }
}

package net.selnevel.gopay.sdk.iab;

import android.content.res.Configuration;

import net.selnevel.gopay.sdk.ProductDetails;
import net.selnevel.gopay.sdk.support.SimpleCallback;

final class OrientationCallback implements SimpleCallback {
    final ActivityRef owner;
    final ProductDetails details;

    OrientationCallback(ActivityRef owner, ProductDetails details) {
        this.owner = owner;
        this.details = details;
    }

    @Override
    public final void onReady() {
        PurchaseActivity activity = owner.activity;
        int orientation = activity.getResources().getConfiguration().orientation;
        // The flag is true only in portrait, and false in landscape or an undefined orientation.
        PurchaseActivity.access$5700(owner.activity, details,
                orientation == Configuration.ORIENTATION_PORTRAIT);
    }
}

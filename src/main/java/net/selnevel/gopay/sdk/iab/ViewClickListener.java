/*
 * Forwards any click on its view to PurchaseActivity.access$8200 for the captured activity.
 */
package net.selnevel.gopay.sdk.iab;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {
    final PurchaseActivity activity;

    ViewClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PurchaseActivity.access$8200(activity);
    }
}

/*
 * Forwards a dialog's cancellation to the purchase activity. It passes the sku and payload of the
 * request captured at construction to PurchaseActivity.access$6500.
 */
package net.selnevel.gopay.sdk.iab;

import android.content.DialogInterface;

import net.selnevel.gopay.sdk.PurchaseRequest;

final class CancelListener implements DialogInterface.OnCancelListener {
    final PurchaseActivity activity;
    final PurchaseRequest request;

    CancelListener(PurchaseActivity activity, PurchaseRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        PurchaseActivity.access$6500(activity, request.sku, request.payload);
    }
}

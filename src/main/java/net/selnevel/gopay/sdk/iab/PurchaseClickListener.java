/*
 * Handles a dialog button click by forwarding the sku and payload of the captured PurchaseRequest
 * to PurchaseActivity.access$6500 for the captured activity.
 */
package net.selnevel.gopay.sdk.iab;

import android.content.DialogInterface;

import net.selnevel.gopay.sdk.PurchaseRequest;

final class PurchaseClickListener implements DialogInterface.OnClickListener {
    final PurchaseActivity activity;
    final PurchaseRequest request;

    PurchaseClickListener(PurchaseActivity activity, PurchaseRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PurchaseActivity.access$6500(activity, request.sku, request.payload);
    }
}

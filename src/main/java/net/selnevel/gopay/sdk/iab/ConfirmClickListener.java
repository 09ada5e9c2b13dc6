/*
 * Handles a dialog button click by passing the activity, sku and payload held in a PurchaseArgs
 * object to PurchaseActivity.access$6500.
 */
package net.selnevel.gopay.sdk.iab;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final PurchaseArgs state;

    ConfirmClickListener(PurchaseArgs state) {
        this.state = state;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PurchaseActivity.access$6500(state.activity, state.sku, state.payload);
    }
}

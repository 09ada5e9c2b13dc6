/*
 * Confirm-button handler for the discard prompt raised by PaymentMethodSpinnerListener: it clears
 * the unsaved-input and confirm flags, then runs the same payment-method load as the spinner
 * listener's direct path, for the position captured when the prompt was shown.
 */
package net.selnevel.gopay.sdk.iab;

import android.content.DialogInterface;

import net.selnevel.gopay.sdk.PaymentMethod;

final class ConfirmPaymentMethodListener implements
        DialogInterface.OnClickListener {
    final PaymentMethodSpinnerListener listener;
    final int position;

    ConfirmPaymentMethodListener(PaymentMethodSpinnerListener listener,
                                 int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With both flags cleared, a later selection takes the direct path and does not prompt
        // again.
        listener.activity.hasUnsavedInput = false;
        listener.activity.confirmDiscard = false;
        listener.activity.selectedPaymentMethodPosition = position;
        listener.activity.hideKeyboard();
        listener.activity.paymentMethodSelected = true;
        String url = listener.activity.getUrl("paymentMethod");
        PaymentMethod paymentMethod = (PaymentMethod) listener.activity.paymentMethodAdapter
                .getItem(position);
        listener.activity.loadPaymentMethod(
                url,
                paymentMethod.id);
    }
}

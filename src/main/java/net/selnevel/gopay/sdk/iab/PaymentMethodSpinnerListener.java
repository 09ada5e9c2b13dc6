/*
 * Loads the chosen payment method's content from the activity's "paymentMethod" URL when the
 * spinner selection changes. If the user has unsaved input, no method has been selected yet and
 * discard confirmation is on, it shows a confirm dialog instead, whose confirm handler performs
 * the same load.
 */
package net.selnevel.gopay.sdk.iab;

import android.view.View;
import android.widget.AdapterView;

import net.selnevel.gopay.sdk.PaymentMethod;

final class PaymentMethodSpinnerListener implements
        AdapterView.OnItemSelectedListener {
    final PurchaseActivity activity;

    PaymentMethodSpinnerListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view,
                                     int position, long id) {
        // This skips only a repeat of the current position while both flags are set. For example,
        // with selectedPaymentMethodPosition 2 and hasUnsavedInput and confirmDiscard both true,
        // selecting 2 again does nothing.
        if (activity.selectedPaymentMethodPosition != position || !activity.hasUnsavedInput || !activity.confirmDiscard) {
            if (activity.hasUnsavedInput && !activity.paymentMethodSelected && activity.confirmDiscard) {
                activity.showConfirmDialog(new ConfirmPaymentMethodListener(this, position),
                        new CancelPaymentMethodListener(this));
            } else {
                activity.selectedPaymentMethodPosition = position;
                activity.hideKeyboard();
                activity.paymentMethodSelected = true;
                String url = activity.getUrl("paymentMethod");
                PaymentMethod paymentMethod = (PaymentMethod) activity.paymentMethodAdapter
                        .getItem(position);
                activity.loadPaymentMethod(url,
                        paymentMethod.id);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}

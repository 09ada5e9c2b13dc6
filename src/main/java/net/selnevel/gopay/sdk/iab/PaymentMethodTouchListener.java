/*
 * Touch handler that always hides the keyboard. While the activity is expanded, it collapses it
 * and reloads the payment method currently selected in the spinner.
 */
package net.selnevel.gopay.sdk.iab;

import android.view.MotionEvent;
import android.view.View;

import net.selnevel.gopay.sdk.PaymentMethod;

final class PaymentMethodTouchListener implements View.OnTouchListener {
    final PurchaseActivity activity;

    PaymentMethodTouchListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        if (activity.expanded) {
            activity.setExpanded(false);
            String url = activity.getUrl("paymentMethod");
            PaymentMethod paymentMethod = (PaymentMethod) activity.paymentMethodAdapter
                    .getItem(activity.paymentMethodSpinner.getSelectedItemPosition());
            activity.loadPaymentMethod(url, paymentMethod.id);
            // The touch is consumed only in the expanded case; otherwise it passes on to the view.
            return true;
        } else {
            return false;
        }
    }
}

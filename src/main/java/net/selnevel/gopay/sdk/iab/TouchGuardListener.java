/*
 * Touch handler that hides the keyboard and collapses an expanded activity. It consumes the touch
 * only when a payment method has been selected; when the activity is not expanded, touches pass
 * through.
 */
package net.selnevel.gopay.sdk.iab;

import android.view.MotionEvent;
import android.view.View;

final class TouchGuardListener implements View.OnTouchListener {
    final PurchaseActivity activity;

    TouchGuardListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        if (activity.expanded) {
            activity.setExpanded(false);
            return activity.paymentMethodSelected;
        } else {
            return false;
        }
    }
}

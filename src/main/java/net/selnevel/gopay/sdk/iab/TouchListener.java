/*
 * Handles every touch by calling PurchaseActivity.access$8300. While pendingSelection is set, it
 * also calls access$6700 with false and passes the id of the spinner's selected payment method to
 * access$5600, then returns true to consume the event. Otherwise it returns false so normal touch
 * handling proceeds.
 */
package net.selnevel.gopay.sdk.iab;

import android.view.MotionEvent;
import android.view.View;

import net.selnevel.gopay.sdk.PaymentMethod;

final class TouchListener implements View.OnTouchListener {
    final PurchaseActivity activity;

    TouchListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        PurchaseActivity.access$8300(activity);
        if (activity.pendingSelection) {
            PurchaseActivity.access$6700(activity, false);
            PurchaseActivity.access$5600(activity, PurchaseActivity.access$5100(activity, "paymentMethod"), ((PaymentMethod) activity.paymentMethodAdapter.getItem(activity.paymentMethodSpinner.getSelectedItemPosition())).id);
            return true;
        }
        return false;
    }
}

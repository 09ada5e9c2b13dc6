/*
 * Handles the submit button. When the activity is collapsed it expands it, first asking for
 * confirmation if unsaved input would be discarded; clicks while it is already expanded are
 * ignored.
 */
package net.selnevel.gopay.sdk.iab;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final PurchaseActivity activity;

    SubmitClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.expanded) {
            if (activity.hasUnsavedInput && !activity.paymentMethodSelected && activity.confirmDiscard) {
                activity.showConfirmDialog(new ConfirmSubmitListener(this), new CancelSubmitListener(this));
            } else {
                activity.setExpanded(true);
            }
        }
    }
}

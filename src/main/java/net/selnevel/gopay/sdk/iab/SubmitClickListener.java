package net.selnevel.gopay.sdk.iab;

import android.content.DialogInterface;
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
                DialogInterface.OnClickListener confirmYesClickListener = new ConfirmSubmitListener(this);
                DialogInterface.OnClickListener confirmNoClickListener = new CancelSubmitListener(this);
                activity.showConfirmDialog(confirmYesClickListener, confirmNoClickListener);
            } else {
                activity.setExpanded(true);
            }
        }
    }
}

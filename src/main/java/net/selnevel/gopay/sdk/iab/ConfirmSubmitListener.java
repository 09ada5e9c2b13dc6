/*
 * Confirm-button handler for SubmitClickListener's discard prompt: it drops the unsaved-input and
 * confirm flags, then expands the activity as the direct submit path would.
 */
package net.selnevel.gopay.sdk.iab;

import android.content.DialogInterface;

final class ConfirmSubmitListener implements DialogInterface.OnClickListener {
    final SubmitClickListener listener;

    ConfirmSubmitListener(SubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        listener.activity.hasUnsavedInput = false;
        listener.activity.confirmDiscard = false;
        listener.activity.setExpanded(true);
    }
}

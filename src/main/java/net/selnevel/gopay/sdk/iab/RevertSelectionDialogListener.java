/*
 * Confirm-button handler for SelectionGuardListener's discard prompt: it clears the unsaved-input
 * and confirm flags, then selects the position captured when the prompt was shown.
 */
package net.selnevel.gopay.sdk.iab;

import android.content.DialogInterface;

final class RevertSelectionDialogListener implements DialogInterface.OnClickListener {
    final SelectionGuardListener guard;
    final int position;

    RevertSelectionDialogListener(SelectionGuardListener guard, int position) {
        this.guard = guard;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        guard.activity.hasUnsavedInput = false;
        guard.activity.confirmDiscard = false;
        guard.activity.selectItem(position);
    }
}

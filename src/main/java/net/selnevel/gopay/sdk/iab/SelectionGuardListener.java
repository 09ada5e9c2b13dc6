/*
 * Guards item selections on an adapter view of PurchaseActivity. Each selection is forwarded to
 * selectItem, or to a confirm dialog when unsaved input would be discarded.
 */
package net.selnevel.gopay.sdk.iab;

import android.view.View;
import android.widget.AdapterView;

final class SelectionGuardListener implements AdapterView.OnItemSelectedListener {
    final PurchaseActivity activity;
    boolean ignoreNextSelection;

    SelectionGuardListener(PurchaseActivity activity) {
        this.activity = activity;
        // Starts true so the first onItemSelected call after construction is swallowed without
        // selecting anything.
        ignoreNextSelection = true;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (ignoreNextSelection) {
            ignoreNextSelection = false;
        } else if (activity.selectedPosition != position || !activity.hasUnsavedInput || !activity.confirmDiscard) {
            if (activity.hasUnsavedInput && !activity.paymentMethodSelected && activity.confirmDiscard) {
                activity.showConfirmDialog(new RevertSelectionDialogListener(this, position),
                        new CancelRevertListener(this));
            } else {
                activity.selectItem(position);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}

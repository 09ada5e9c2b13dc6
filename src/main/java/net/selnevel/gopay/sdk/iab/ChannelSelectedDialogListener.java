/*
 * Handles a tap on an entry of the payment-channel list dialog, working on the PurchaseActivity
 * held by OpenChannelsClickListener; it either raises a discard prompt or selects the channel at
 * once.
 */
package net.selnevel.gopay.sdk.iab;

import android.content.DialogInterface;

final class ChannelSelectedDialogListener implements DialogInterface.OnClickListener {
    final OpenChannelsClickListener openListener;

    ChannelSelectedDialogListener(OpenChannelsClickListener openListener) {
        this.openListener = openListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        if (openListener.activity.hasUnsavedInput && !openListener.activity.paymentMethodSelected && openListener.activity.confirmDiscard) {
            openListener.activity.showConfirmDialog(new ConfirmChannelListener(this, position),
                    new CancelChannelListener(this));
        } else {
            openListener.activity.paymentMethodSelected = false;
            openListener.activity.selectChannel(position);
            // Re-enables the channel button that OpenChannelsClickListener disabled before showing
            // the dialog.
            openListener.activity.channelButton.setEnabled(true);
        }
    }
}

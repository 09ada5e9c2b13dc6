/*
 * Opens the payment-channel list dialog on click, disabling the channel button first so that no
 * second click fires while the dialog is up.
 */
package net.selnevel.gopay.sdk.iab;

import android.view.View;

final class OpenChannelsClickListener implements View.OnClickListener {
    final PurchaseActivity activity;

    OpenChannelsClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.channelButton.setEnabled(false);
        activity.createListDialog("Payment Channels", activity.channels, new ChannelSelectedDialogListener(this)).show();
    }
}

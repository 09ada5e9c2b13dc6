package net.selnevel.gopay.sdk.iab;

import android.content.DialogInterface;
import android.view.View;

final class OpenChannelsClickListener implements View.OnClickListener {
    final PurchaseActivity activity;

    OpenChannelsClickListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.channelButton.setEnabled(false);
        DialogInterface.OnClickListener channelSelectedListener = new ChannelSelectedDialogListener(this);
        activity.createListDialog("Payment Channels", activity.channels, channelSelectedListener).show();
    }
}

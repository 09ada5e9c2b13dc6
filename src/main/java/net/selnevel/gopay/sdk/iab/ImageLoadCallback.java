/*
 * Receives the asynchronously loaded icon bitmap for one row of PaymentMethodListAdapter and
 * applies it to that row's CountryViewHolder. The holder and the row index are captured at
 * creation, so a result that arrives after the holder has been reused for another row is dropped.
 */
package net.selnevel.gopay.sdk.iab;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.selnevel.gopay.sdk.support.BitmapCallback;

final class ImageLoadCallback implements BitmapCallback {
    final PaymentMethodListAdapter host;
    final CountryViewHolder initialSlot;
    final int slotIndex;

    CountryViewHolder slot;

    ImageLoadCallback(PaymentMethodListAdapter host, CountryViewHolder slot, int slotIndex) {
        this.host = host;
        this.initialSlot = slot;
        this.slotIndex = slotIndex;
        this.slot = initialSlot;
    }

    @Override
    public final void onBitmapLoaded(Bitmap image) {
        // Ignore results for a holder that has since been recycled for another row
        if (slot.position == slotIndex) {
            if (image != null) {
                int width = image.getWidth();
                int height = image.getHeight();
                // The drawable's bounds use the raw bitmap size, while the view's minimum size
                // goes through host.scaleSize; the placeholder is then hidden behind the icon.
                Drawable d = new BitmapDrawable(host.context.getResources(), image);
                d.setBounds(0, 0, width, height);
                slot.icon.setImageDrawable(d);
                slot.icon.setMinimumWidth(host.scaleSize(width));
                slot.icon.setMinimumHeight(host.scaleSize(height));
                slot.placeholder.setVisibility(View.INVISIBLE);
                slot.icon.setVisibility(View.VISIBLE);
            } else {
                // A null bitmap counts as a failed load and leaves the placeholder showing.
                slot.icon.setVisibility(View.INVISIBLE);
                slot.placeholder.setVisibility(View.VISIBLE);
            }
        }
    }
}

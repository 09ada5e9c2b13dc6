/*
 * Puts an icon bitmap, loaded asynchronously, into a payment method list row, or hides the icon
 * when no bitmap arrived. It acts only while the holder still carries the position the load was
 * started for.
 */
package net.selnevel.gopay.sdk.iab;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.selnevel.gopay.sdk.support.BitmapCallback;

final class ListIconCallback implements BitmapCallback {
    final PaymentMethodListAdapter owner;
    final CountryViewHolder holder;
    final int position;
    /**
     * currentHolder is the same object as holder, and buildListRow overwrites its position field
     * when the row is reused, which is what the check below compares.
     */
    CountryViewHolder currentHolder;

    ListIconCallback(PaymentMethodListAdapter owner, CountryViewHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
        currentHolder = holder;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // Ignore results for a recycled row that now shows another position
        if (currentHolder.position == position) {
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The drawable is sized to the bitmap's own pixel dimensions, with no dp
                // conversion.
                Drawable d = new BitmapDrawable(owner.context.getResources(), bitmap);
                d.setBounds(0, 0, width, height);
                currentHolder.icon.setImageDrawable(d);
                currentHolder.icon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's slot, so the label does not shift.
                currentHolder.icon.setVisibility(View.INVISIBLE);
            }
        }
    }
}

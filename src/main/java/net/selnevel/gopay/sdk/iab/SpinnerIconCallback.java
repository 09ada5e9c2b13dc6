/*
 * Applies an icon bitmap, loaded asynchronously, to a spinner row while the holder still shows the
 * requested position, passing the bitmap's dimensions through the adapter's dpToPx first.
 */
package net.selnevel.gopay.sdk.iab;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.selnevel.gopay.sdk.support.BitmapCallback;

final class SpinnerIconCallback implements BitmapCallback {
    final MethodSpinnerAdapter owner;
    final CountryViewHolder holder;
    final int position;
    /**
     * The same object as holder; buildRow overwrites its position field when the row is reused.
     */
    CountryViewHolder currentHolder;

    SpinnerIconCallback(MethodSpinnerAdapter owner, CountryViewHolder holder, int position) {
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
                // Unlike the list callback, width and height pass through owner.dpToPx before they
                // size the drawable.
                int width = owner.dpToPx(bitmap.getWidth());
                int height = owner.dpToPx(bitmap.getHeight());
                Drawable d = new BitmapDrawable(owner.context.getResources(), bitmap);
                d.setBounds(0, 0, width, height);
                currentHolder.icon.setImageDrawable(d);
                // Minimum sizes make the WRAP_CONTENT icon slot reserve the converted dimensions.
                currentHolder.icon.setMinimumWidth(width);
                currentHolder.icon.setMinimumHeight(height);
                currentHolder.icon.setVisibility(View.VISIBLE);
            } else {
                currentHolder.icon.setVisibility(View.INVISIBLE);
            }
        }
    }
}

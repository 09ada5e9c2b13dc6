/*
 * Receives a loaded country icon and shows it in a recycled row, but only if that row still shows
 * the same position. The adapter, holder and position are fixed at creation. CountrySpinnerAdapter
 * makes one callback per row bind.
 */
package net.selnevel.gopay.sdk;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.selnevel.gopay.sdk.iab.CountryViewHolder;
import net.selnevel.gopay.sdk.support.BitmapCallback;

final class CountryIconCallback implements BitmapCallback {

    final CountrySpinnerAdapter adapter;
    final CountryViewHolder holder;
    final int position;

    CountryViewHolder currentHolder;

    CountryIconCallback(CountrySpinnerAdapter adapter, CountryViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.currentHolder = holder;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bmp) {
        // A row rebound to another position since this load began has a newer position in its
        // holder, so this bitmap is dropped.
        if (currentHolder.position == position) {
            if (bmp != null && currentHolder.iconView != null) {
                // The bitmap's pixel sizes are passed through dpToPx as dp values. The result sets
                // both the drawable bounds and the view's minimum size.
                int w = adapter.dpToPx(bmp.getWidth());
                int h = adapter.dpToPx(bmp.getHeight());
                Drawable dr = new BitmapDrawable(adapter.context.getResources(), bmp);
                dr.setBounds(0, 0, w, h);
                currentHolder.iconView.setImageDrawable(dr);
                currentHolder.iconView.setMinimumWidth(w);
                currentHolder.iconView.setMinimumHeight(h);
                currentHolder.iconView.setVisibility(View.VISIBLE);
            } else if (currentHolder.iconView != null) {
                // A null bitmap hides the icon. INVISIBLE keeps its layout space, so the row does
                // not shift.
                currentHolder.iconView.setVisibility(View.INVISIBLE);
            }
        }
    }
}

/*
 * Shows payment methods as a horizontal strip of 80 dp cells, each an icon over a fallback label.
 * The adapter's own data holds Integer indices into a PaymentMethodListAdapter kept behind a weak
 * reference, and itemAt resolves a strip position to a PaymentItem, or to headerItem at position
 * 0. The selected cell is drawn opaque on white with a green bottom border, and the others at half
 * opacity. Icons load through StripIconCallback, while an EmptyItem takes
 * ImageLoader.getEmptyIcon() at once.
 */
package net.selnevel.gopay.sdk.iab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import net.selnevel.gopay.sdk.CountryAdapterBase;
import net.selnevel.gopay.sdk.support.ImageLoader;

/**
 * Horizontal strip of payment methods. Position 0 shows headerItem when one is set; the other
 * positions are resolved through the list adapter held in itemsRef.
 */
public final class PaymentMethodStripAdapter extends CountryAdapterBase {
    /**
     * Starts at 0, the first cell, which is the header when one is set.
     */
    int selectedPosition = 0;
    PaymentItem headerItem;
    /**
     * itemAt calls get() without a null check, so the list adapter must stay strongly reachable
     * elsewhere for as long as this strip is bound.
     */
    WeakReference itemsRef;

    public PaymentMethodStripAdapter(Context context, PaymentMethodListAdapter items) {
        super(context);
        this.itemsRef = new WeakReference(items);
    }

    /**
     * With a header, position 0 returns headerItem. Position 2 reads base entry 1, unboxes that
     * Integer and returns the list adapter's item at that index.
     */
    private PaymentItem itemAt(int position) {
        return position == 0 && headerItem != null ? headerItem :
                (PaymentItem) ((PaymentMethodListAdapter) itemsRef.get())
                        .getItem(toDataIndex(position));
    }

    /**
     * notifyDataSetChanged is required here because the header changes getCount and shifts every
     * other position by one.
     */
    public final void setHeaderItem(PaymentItem item) {
        headerItem = item;
        notifyDataSetChanged();
    }

    /**
     * With a bitmap, the icon is shown at the bitmap's pixel size and the label is hidden. With
     * null, the label stays as the text fallback.
     */
    final void applyIcon(CountryViewHolder holder, Bitmap bitmap) {
        if (bitmap == null) {
            holder.icon.setVisibility(View.INVISIBLE);
            holder.label.setVisibility(View.VISIBLE);
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Drawable d = new BitmapDrawable(context.getResources(), bitmap);
            d.setBounds(0, 0, width, height);
            holder.icon.setImageDrawable(d);
            holder.icon.setVisibility(View.VISIBLE);
            holder.label.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Position 0 and position 1 both map to the base data's first entry. Position n above 0 maps
     * to entry n-1, so position 3 reads entry 2. With no header, position n maps to entry n.
     */
    public final Integer toDataIndex(int position) {
        return position == 0 || headerItem == null ? (Integer) super.getItem(position) : (Integer) super.getItem(position - 1);
    }

    @Override
    public final int getCount() {
        // For example, four base entries plus a header give five cells.
        return super.getCount() + (headerItem != null ? 1 : 0);
    }

    @Override
    public final Object getItem(int position) {
        // Returns the data index, not the PaymentItem; getView resolves items through itemAt
        // instead.
        return toDataIndex(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            RelativeLayout layout = new RelativeLayout(context);
            view = layout;
            view.setLayoutParams(new AbsListView.LayoutParams(dpToPx(80), AbsListView.LayoutParams.MATCH_PARENT));

            ImageView imageView = new ImageView(context);
            imageView.setTag(1);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            RelativeLayout.LayoutParams lpIv = new RelativeLayout.LayoutParams(
                    dpToPx(77), dpToPx(49));
            lpIv.addRule(RelativeLayout.CENTER_IN_PARENT);

            layout.addView(imageView, lpIv);

            TextView textView = new TextView(context);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6);
            textView.setTag(2);

            RelativeLayout.LayoutParams lpTv = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lpTv.addRule(RelativeLayout.CENTER_IN_PARENT);
            lpTv.setMargins(dpToPx(1), 0, dpToPx(1), 0);

            layout.addView(textView, lpTv);

            view.setTag(new CountryViewHolder(imageView, textView, position));
        } else {
            view = convertView;
        }

        // Background and alpha are set in both branches because a recycled cell may come from the
        // previously selected position.
        if (position == selectedPosition) {
            int borderSize = dpToPx(2);

            GradientDrawable outline = new GradientDrawable();
            outline.setStroke(borderSize, Color.rgb(0x5C, 0xB0, 0x3B));
            outline.setColor(Color.WHITE);
            outline.setGradientType(GradientDrawable.SWEEP_GRADIENT);

            // Negative insets hide the border on every side except the bottom
            LayerDrawable ld = new LayerDrawable(new Drawable[]{outline});
            ld.setLayerInset(0, -borderSize, -borderSize, -borderSize, 0);

            view.setAlpha(1.f);
            // setBackground exists from API 16; older releases use setBackgroundDrawable instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(ld);
            } else {
                view.setBackgroundDrawable(ld);
            }
        } else {
            view.setAlpha(.5f);
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        CountryViewHolder viewHolder = (CountryViewHolder) view.getTag();
        viewHolder.position = position;
        viewHolder.label.setText(itemAt(viewHolder.position).getDisplayName());
        viewHolder.icon.setVisibility(View.INVISIBLE);
        // Without a selected code, the label is shown straight away.
        if (getSelectedCode() == null) {
            viewHolder.label.setVisibility(View.VISIBLE);
        }
        PaymentItem item = itemAt(viewHolder.position);
        // An EmptyItem gets its icon synchronously through applyIcon, with no callback and no
        // position check.
        if (item instanceof EmptyItem) {
            applyIcon(viewHolder, ImageLoader.getEmptyIcon());
        } else {
            ImageLoader.loadIcon(getSelectedCode(), item.getDisplayIcon(),
                    new StripIconCallback(this, viewHolder, position));
        }

        return view;
    }
}

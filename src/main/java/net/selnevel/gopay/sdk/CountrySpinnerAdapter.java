/*
 * Spinner adapter that shows each country as a horizontal row of icon, optional name and drop-down
 * arrow. createItemView builds a row only when no convertView is given, marks its parts with tags
 * 1, 2 and 3, and stores a CountryViewHolder as the row's tag. Each bind resets the arrow and icon
 * to invisible and starts an icon load; the callback shows the icon later. getView shows the arrow
 * only when there is more than one country, while getDropDownView always asks for names.
 */
package net.selnevel.gopay.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.selnevel.gopay.sdk.iab.CountryViewHolder;
import net.selnevel.gopay.sdk.support.DisplayUtils;
import net.selnevel.gopay.sdk.support.ImageLoader;

public final class CountrySpinnerAdapter extends CountryAdapterBase {

    /**
     * When true, the closed spinner shows only icon and arrow; drop-down rows still get names.
     */
    private final boolean hideName;

    public CountrySpinnerAdapter(Context context) {
        this(context, false);
    }

    public CountrySpinnerAdapter(Context context, boolean hideName) {
        super(context);
        this.hideName = hideName;
    }

    /**
     * showName is read only when a row is built. A recycled convertView keeps its original layout,
     * and its holder's nameView is null if it was built without a name.
     */
    private View createItemView(int pos, View convertView, boolean showName) {
        View view;
        if (convertView == null) {
            ImageView arrowView;
            LinearLayout fields = new LinearLayout(this.context);
            // With weight sum 1, the name field (the only child with weight 1) takes whatever
            // width the icon and arrow leave.
            fields.setWeightSum(1.0F);
            fields.setOrientation(LinearLayout.HORIZONTAL);
            fields.setGravity(Gravity.START);
            LinearLayout.LayoutParams iconFieldLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F);
            LinearLayout.LayoutParams nameFieldLP = null;
            LinearLayout.LayoutParams arrowFieldLP;
            iconFieldLP.gravity = Gravity.CENTER_VERTICAL;

            ImageView image = new ImageView(this.context);
            image.setImageResource(android.R.drawable.btn_star);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
            // The icon starts invisible with a placeholder star until CountryIconCallback applies
            // the loaded bitmap.
            image.setVisibility(View.INVISIBLE);
            image.setTag(2);

            iconFieldLP.setMargins(dpToPx(2), 0, dpToPx(2), 0);
            fields.addView(image, iconFieldLP);

            // text stays null when names are hidden. The holder keeps that null, so later binds
            // skip setting a name.
            TextView text = null;
            if (showName) {
                text = new TextView(this.context);
                text.setBackgroundColor(Color.TRANSPARENT);
                text.setTextColor(Color.parseColor("#000000"));
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                text.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                text.setTag(1);
                text.setMaxLines(1);
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setPadding(0, 0, 0, 0);

                nameFieldLP = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
                nameFieldLP.setMargins(dpToPx(2), dpToPx(0), dpToPx(1), dpToPx(0));
                nameFieldLP.gravity = Gravity.CENTER_VERTICAL;
                fields.addView(text, nameFieldLP);
            }
            arrowView = new ImageView(this.context);
            Bitmap arrowImage = ImageLoader.getDropDownArrow();
            // Without an arrow bitmap the view stays empty but still occupies its 14 by 8 dp slot.
            if (arrowImage != null) {
                arrowView.setImageBitmap(arrowImage);
            }
            arrowView.setScaleType(ImageView.ScaleType.FIT_XY);
            arrowView.setPadding(dpToPx(0), dpToPx(1), dpToPx(1), dpToPx(1));
            arrowView.setVisibility(View.INVISIBLE);
            arrowView.setTag(3);
            arrowFieldLP = new LinearLayout.LayoutParams(DisplayUtils.pxFromDp(context, 14.0F),
                    DisplayUtils.pxFromDp(context, 8.0F), 0.0F);
            arrowFieldLP.gravity = Gravity.CENTER_VERTICAL;
            arrowFieldLP.setMargins(dpToPx(2), 0, dpToPx(2), 0);
            fields.addView(arrowView, arrowFieldLP);

            view = fields;
            // The holder is created once per row view; its position is updated on every bind
            // below.
            fields.setTag(new CountryViewHolder(image, text, pos));
        } else {
            view = convertView;
        }
        // The arrow is hidden on every bind; only getView turns it back on.
        View arrowView = view.findViewWithTag(3);
        if (arrowView != null) {
            arrowView.setVisibility(View.INVISIBLE);
        }
        CountryViewHolder holder = (CountryViewHolder) view.getTag();
        // Updating the position before starting the load lets any older callback for this holder
        // see the mismatch and discard its bitmap.
        holder.position = pos;
        if (holder.nameView != null) {
            holder.nameView.setText(((Country) getItem(holder.position)).getDisplayName());
        }
        if (holder.iconView != null) {
            holder.iconView.setVisibility(View.INVISIBLE);
        }
        if (holder.iconView != null) {
            // Every bind starts a new load, passing the selected code along with the icon. A
            // result for a position this row no longer shows is ignored by the callback.
            ImageLoader.loadImage(getSelectedCode(),
                    ((Country) getItem(holder.position)).getDisplayIcon(),
                    new CountryIconCallback(this, holder, pos));
        }
        return view;
    }

    public View getDropDownView(int pos, View convertView, ViewGroup parent) {
        View view = createItemView(pos, convertView, true);
        view.setBackgroundColor(Color.TRANSPARENT);
        // Drop-down rows fill the list width and are 30 dp high.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dpToPx(30)));
        return view;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = createItemView(pos, convertView, !this.hideName);
        View img = view.findViewWithTag(3);
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(30)));
        // With zero or one country there is nothing to choose, so the arrow stays hidden.
        if (img != null && getCount() > 1) {
            img.setVisibility(View.VISIBLE);
        }
        return view;
    }
}

/*
 * Builds payment method views in code, in two layouts chosen by layoutMode. Value 1 gives
 * horizontal rows of icon, two-line label and check mark; any other value gives grid cells with
 * the label centred over the icon. getView delegates to getDropDownView, so both paths render the
 * same way. Each builder reuses a passed view, marks selectedPosition, rebinds the
 * CountryViewHolder and starts an asynchronous icon load whose callback checks the holder's
 * position.
 */
package net.selnevel.gopay.sdk.iab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.selnevel.gopay.sdk.CountryAdapterBase;
import net.selnevel.gopay.sdk.support.ImageLoader;

/**
 * Displays the payment method selector, as list rows or grid cells.
 */
public final class PaymentMethodListAdapter extends CountryAdapterBase {
    /**
     * 1 selects list rows and any other value selects grid cells. Neither builder checks what kind
     * of view it was handed, so views recycled under the old mode are reused as they are.
     */
    int layoutMode = 1;
    /**
     * -1 matches no position, so nothing appears selected until this is set.
     */
    int selectedPosition = -1;
    /**
     * Written only by buildGridCell, when it draws the cell at selectedPosition; list rows never
     * update it, and it is not cleared when that cell is rebound to another position.
     */
    View selectedView;

    public PaymentMethodListAdapter(Context context) {
        super(context);
    }

    private View buildListRow(int position, View listRow) {
        View row;
        if (listRow == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setBackgroundColor(Color.TRANSPARENT);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // Rows are 60 dp high with 5 dp padding on every side, which leaves 50 dp of height
            // for the icon and the text.
            layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dpToPx(60)));
            layout.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
            row = layout;

            ImageView iconView = new ImageView(context);
            iconView.setTag(1);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A fixed 100 dp slot for the icon; FIT_CENTER keeps the image's aspect ratio inside
            // it.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(100), AbsListView.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(dpToPx(10), 0, 0, 0);
            layout.addView(iconView, layoutParams);

            TextView textView = new TextView(context);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(Color.BLACK);
            textView.setTypeface(Typeface.DEFAULT);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8);
            textView.setMaxLines(2);
            textView.setTag(2);
            // setTextAlignment exists from API 17. On older releases the fallback sets LEFT
            // gravity, which replaces the CENTER gravity set above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            } else {
                textView.setGravity(Gravity.LEFT);
            }
            layoutParams = new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(dpToPx(12), 0, dpToPx(1), 0);
            // Weight 1 makes the label take the width left between the icon and the 20 dp check
            // mark.
            layoutParams.weight = 1;
            layout.addView(textView, layoutParams);

            ImageView checkView = new ImageView(context);
            // getCheckBitmap may return null, which leaves the check view without an image.
            Bitmap btnCheckBmp = ImageLoader.getCheckBitmap();
            if (btnCheckBmp != null) {
                checkView.setImageBitmap(btnCheckBmp);
            }
            checkView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            layoutParams = new LinearLayout.LayoutParams(dpToPx(20), dpToPx(20));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.setMargins(0, 0, dpToPx(8), 0);
            layout.addView(checkView, layoutParams);
            checkView.setTag(3);
            row.setTag(new CountryViewHolder(iconView, textView, position));
        } else {
            row = listRow;
        }
        // Visibility is set on every bind because a recycled row may still show the check mark
        // from its previous position.
        View checkView = row.findViewWithTag(3);
        checkView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        CountryViewHolder viewHolder = (CountryViewHolder) row.getTag();
        viewHolder.position = position;
        viewHolder.label.setText(((PaymentItem) getItem(viewHolder.position)).getDisplayName());
        // The icon stays hidden until ListIconCallback delivers a bitmap for this position, so a
        // reused row never shows the previous method's icon in the meantime.
        viewHolder.icon.setVisibility(View.INVISIBLE);
        ImageLoader.loadIcon(getSelectedCode(),
                ((PaymentItem) getItem(viewHolder.position)).getDisplayIcon(),
                new ListIconCallback(this, viewHolder, position));
        return row;
    }

    private View buildGridCell(int position, View gridCell) {
        View cell;
        if (gridCell == null) {
            RelativeLayout layout = new RelativeLayout(context);
            cell = layout;
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dpToPx(60)));
            ImageView iconView = new ImageView(context);
            iconView.setTag(1);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(iconView, layoutParams);

            TextView textView = new TextView(context);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6);
            textView.setTag(2);
            layoutParams = new RelativeLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.setMargins(dpToPx(1), 0, dpToPx(1), 0);
            layout.addView(textView, layoutParams);
            cell.setTag(new CountryViewHolder(iconView, textView, position));
        } else {
            cell = gridCell;
        }
        // The background is set in both branches because a recycled cell may still carry the white
        // selected colour. For example, after the selection moves from 2 to 4, the cell redrawn
        // for position 2 turns grey again.
        if (position == selectedPosition) {
            selectedView = cell;
            cell.setBackgroundColor(Color.WHITE);
        } else {
            cell.setBackgroundColor(Color.rgb(0xF1, 0xF1, 0xF1));
        }
        CountryViewHolder viewHolder = (CountryViewHolder) cell.getTag();
        viewHolder.position = position;
        // Each bind starts with the label visible and the icon hidden; ImageLoadCallback then
        // handles the loaded bitmap for this position.
        viewHolder.label.setVisibility(View.VISIBLE);
        viewHolder.label.setText(((PaymentItem) getItem(viewHolder.position)).getDisplayName());
        viewHolder.icon.setVisibility(View.INVISIBLE);
        ImageLoader.loadIcon(getSelectedCode(),
                ((PaymentItem) getItem(viewHolder.position)).getDisplayIcon(),
                new ImageLoadCallback(this, viewHolder, position));
        return cell;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        if (layoutMode == 1) {
            view = buildListRow(position, convertView);
        } else {
            view = buildGridCell(position, convertView);
        }
        return view;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // reuse getDropDownView since the implementation is identical
        return getDropDownView(position, convertView, parent);
    }
}

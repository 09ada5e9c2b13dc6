/*
 * Builds payment method spinner rows in code as a horizontal LinearLayout holding an icon, a
 * one-line label and an arrow. getView and getDropDownView both call buildRow, which creates views
 * only when no recycled view is passed and then rebinds the holder, label and icon. Icons arrive
 * later through ImageLoader.loadMethodIcon and a SpinnerIconCallback bound to the row's position.
 * Only the closed spinner view shows the arrow, and only with more than one method.
 */
package net.selnevel.gopay.sdk.iab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.selnevel.gopay.sdk.CountryAdapterBase;
import net.selnevel.gopay.sdk.PaymentMethod;
import net.selnevel.gopay.sdk.support.DisplayUtils;
import net.selnevel.gopay.sdk.support.ImageLoader;

public final class MethodSpinnerAdapter extends CountryAdapterBase {
	public MethodSpinnerAdapter(Context context) {
		super(context);
	}

	/**
	 * Child views carry integer tags: 1 for the label, 2 for the icon and 3 for the arrow. The
	 * root's tag holds the CountryViewHolder, so any convertView passed in must have been built
	 * here for the cast below to succeed.
	 */
	private View buildRow(int position, View convertView) {
		View view;

		if (convertView == null) {
			LinearLayout layout = new LinearLayout(context);
			view = layout;
			layout.setWeightSum(1.f);
			layout.setBackgroundColor(Color.TRANSPARENT);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.START);

			ImageView imageView = new ImageView(context);
			// A placeholder image only; the icon stays invisible until the callback supplies the
			// loaded bitmap.
			imageView.setImageResource(android.R.drawable.btn_star);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setPadding(dpToPx(0), dpToPx(0), dpToPx(0), dpToPx(0));
			imageView.setVisibility(View.INVISIBLE);
			imageView.setTag(2);

			LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 0
			);
			imageViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			imageViewLayoutParams.setMargins(dpToPx(1), 0, dpToPx(2), 0);

			layout.addView(imageView, imageViewLayoutParams);

			TextView textView = new TextView(context);
			textView.setBackgroundColor(Color.TRANSPARENT);
			textView.setTextColor(Color.parseColor("#000000"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setPadding(0, 0, 0, 0);
			textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			textView.setTag(1);
			textView.setMaxLines(1);

			// The label is the only child with weight, so with weightSum 1 it takes the width left
			// between the icon and the fixed-size arrow.
			LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1
			);
			textViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			textViewLayoutParams.setMargins(dpToPx(1), dpToPx(0), dpToPx(1), dpToPx(0));

			layout.addView(textView, textViewLayoutParams);

			ImageView arrowView = new ImageView(context);

			Bitmap arrowBmp = ImageLoader.getArrowBitmap();

			if (arrowBmp != null) {
				arrowView.setImageBitmap(arrowBmp);
			}

			arrowView.setScaleType(ImageView.ScaleType.FIT_XY);
			arrowView.setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
			arrowView.setVisibility(View.INVISIBLE);
			arrowView.setTag(3);

			// A fixed 14 by 8 dp box, into which FIT_XY stretches the arrow bitmap exactly; a null
			// bitmap leaves the box empty.
			LinearLayout.LayoutParams arrowViewLayoutParams = new LinearLayout.LayoutParams(
					DisplayUtils.pxFromDp(context, 14), DisplayUtils.pxFromDp(context, 8), 0
			);
			arrowViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			arrowViewLayoutParams.setMargins(dpToPx(2), 0, dpToPx(10), 0);

			layout.addView(arrowView, arrowViewLayoutParams);

			view.setTag(new CountryViewHolder(imageView, textView, position));
		} else {
			view = convertView;
		}

		// A recycled row may still show the arrow from an earlier getView, so it is reset here,
		// and getView shows it again after buildRow returns.
		View indicator = view.findViewWithTag(3);
		if (indicator != null) {
			indicator.setVisibility(View.INVISIBLE);
		}


		CountryViewHolder viewHolder = (CountryViewHolder) view.getTag();
		// The position is updated before the load starts so that a late callback for the row's
		// previous position fails its check and is ignored.
		viewHolder.position = position;
		viewHolder.icon.setVisibility(View.INVISIBLE);
		viewHolder.label.setText(((PaymentMethod) getItem(viewHolder.position)).getDisplayName());

		ImageLoader.loadMethodIcon(getSelectedCode(),
				((PaymentMethod) getItem(viewHolder.position)).getDisplayIcon(),
				new SpinnerIconCallback(this, viewHolder, position));

		return view;
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = buildRow(position, convertView);
		view.setBackgroundColor(Color.TRANSPARENT);
		// Drop-down rows get AbsListView.LayoutParams, 30 dp high, because they are children of
		// the drop-down list.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dpToPx(30)));
		return view;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = buildRow(position, convertView);
		view.setBackgroundColor(Color.TRANSPARENT);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(30)));

		View indicator = view.findViewWithTag(3);

		// With a single payment method there is nothing to switch to, so the arrow stays hidden.
		if (indicator != null && getCount() > 1) {
			indicator.setVisibility(View.VISIBLE);
		}

		return view;
	}
}

/*
 * Base for floating buttons that keeps one optional click listener and builds their shared view: a
 * relative layout holding the button image and a hidden error icon. Subclasses build their view
 * with createImageView and call fireClickListener when a touch should count as a click. The event
 * is forwarded only once a listener has been set through setClickListener.
 */
package net.selnevel.gowrap.wrapper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.selnevel.gowrap.R;
import net.selnevel.gowrap.support.DisplayUtils;

public abstract class AbstractFab implements Fab {

	private ClickListener clickListener;

	/**
	 * Does nothing while no listener is set, and passing null to setClickListener stops delivery
	 * again.
	 */
	protected void fireClickListener(MotionEvent e) {
		if (clickListener != null) {
			clickListener.onClick(this, e);
		}
	}

	/**
	 * The button image carries a fixed tag. The error icon starts GONE, offset 20dp from the left
	 * and 5dp from the top, so whoever holds the returned layout must switch its visibility to
	 * show it.
	 */
	protected View createImageView(Context context, int drawable) {
		RelativeLayout layout = new RelativeLayout(context);
		layout.setPadding(0, DisplayUtils.pxFromDp(context,
				8.0F), 0, 0);
		// With clipping turned off, children may draw into the 8dp top padding.
		layout.setClipToPadding(false);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.pxFromDp(context,
						200.0F)));
		ImageView imageView = new ImageView(context);
		imageView.setTag("net_selnevel_gowrap_fab");
		imageView.setImageDrawable(context.getResources().getDrawable(drawable));
		layout.addView(imageView);

		ImageView errorIconImageView = new ImageView(context);
		errorIconImageView
				.setImageResource(R.drawable.net_selnevel_gowrap_server_down_fab_icon);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.setMargins(
				DisplayUtils.pxFromDp(context,
						20.0F),
				DisplayUtils.pxFromDp(context,
						5.0F), 0, 0);
		errorIconImageView.setLayoutParams(params);
		errorIconImageView.setVisibility(View.GONE);
		layout.addView(errorIconImageView);

		return layout;
	}

	@Override
	public void setClickListener(ClickListener listener) {
		clickListener = listener;
	}
}

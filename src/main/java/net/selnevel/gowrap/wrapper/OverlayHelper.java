package net.selnevel.gowrap.wrapper;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows a view over the content of an activity. Failures are logged, never thrown, as show and
 * hide run from lifecycle methods.
 */
public class OverlayHelper {

    private final Activity activity;
    private final View view;

    public OverlayHelper(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Adds the view to the activity's content frame at the gravity, moved by x and y pixels.
     */
    public void show(int gravity, int x, int y) {
        try {
            hide();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            params.leftMargin = x;
            params.topMargin = y;
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
        } catch (RuntimeException e) {
            Log.e("goWrap", "Overlay not shown", e);
        }
    }

    public void hide() {
        try {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } catch (RuntimeException e) {
            Log.e("goWrap", "Overlay not hidden", e);
        }
    }

}

package net.selnevel.gowrap.wrapper;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import net.selnevel.gowrap.R;
import net.selnevel.gowrap.integrations.core.Wrapper;

/**
 * The floating button: the fab image laid over the activity through OverlayHelper, with the error
 * badge showing while Wrapper reports the server down. A tap fires the click listener.
 */
public class OverlayFab extends AbstractFab {

    private View view;

    private OverlayHelper overlayHelper;

    /**
     * Moves the button onto the given activity, taking it off the one it was on.
     */
    @Override
    public void show(Context activity) {
        hide();
        view = createImageView(activity, R.drawable.net_selnevel_gowrap_fab);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouchEvent(event);
            }
        });
        overlayHelper = new OverlayHelper((Activity) activity, view);
        overlayHelper.show(Gravity.TOP | Gravity.LEFT, 0, 0);
        update((Activity) activity);
    }

    /**
     * Shows the error badge (the second child of the button's layout) while the server is down.
     */
    @Override
    public void update(Activity currentActivity) {
        if (view != null) {
            ((ViewGroup) view).getChildAt(1).setVisibility(Wrapper.INSTANCE.isServerDown() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void hide() {
        if (overlayHelper != null) {
            overlayHelper.hide();
        }
        overlayHelper = null;
        view = null;
    }

    @Override
    public void destroy() {
        hide();
        setClickListener(null);
    }

    /**
     * Takes every touch on the button; the release counts as a tap.
     */
    @Override
    public boolean handleTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            fireClickListener(motionEvent);
        }
        return true;
    }
}

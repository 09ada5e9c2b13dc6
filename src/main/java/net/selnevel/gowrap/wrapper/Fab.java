package net.selnevel.gowrap.wrapper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

/**
 * Generic Floating Action Button (FAB) interface.
 */
public interface Fab {

    /**
     * Click listener for FABs.
     */
    public interface ClickListener {

        /**
         * Called when the FAB is clicked.
         *
         * @param fab        The FAB that was clicked.
         * @param event      The motion event.
         */
        void onClick(Fab fab, MotionEvent event);
    }

    /**
     * Sets click listener of the FAB.
     *
     * @param clickListener Click listener to set.
     */
    void setClickListener(ClickListener clickListener);

    /**
     * Shows the FAB.
     *
     * @param activity Current activity.
     */
    void show(Context activity);

    /**
     * Updates the FAB for the current activity.
     *
     * @param currentActivity Current activity.
     */
    void update(Activity currentActivity);

    /**
     * Hides the FAB.
     */
    void hide();

    /**
     * Destroys the FAB.
     */
    void destroy();

    /**
     * Forwards touch events to wrapper code.
     *
     * @param motionEvent Motion event.
     * @return Whether the touch was processed by wrapper code or not.
     */
    boolean handleTouchEvent(MotionEvent motionEvent);
}

/*
 * TextView that draws its text rotated about the view's centre by an angle set through
 * setRotationAngle, leaving layout and measuring to TextView unchanged.
 */
package com.elbelor.sdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotatedTextView extends TextView {
	
	private float rotationAngle;
	
	public RotatedTextView(Context context) {
        super(context);
    }

    public RotatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotatedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	/**
	 * The angle is in degrees, clockwise, and pivots on the centre; width and height are
	 * integer-divided first, so a 101-pixel width pivots at 50.
	 */
	@Override
    protected void onDraw(Canvas canvas) {
        // Save the current matrix.
        canvas.save();

        // Rotate the canvas.
        canvas.rotate(rotationAngle, getWidth()/2 , getHeight()/2);

        // Draw the label text.
        super.onDraw(canvas);

        // Restore the original matrix.
        canvas.restore();
    }
	
	/**
	 * Only stores the angle, which is applied on the next onDraw.
	 */
	public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

}

package net.selnevel.zopim.client;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A thumb of the chat's rating row; checked while it shows the visitor's vote.
 */
public class RatingImageView extends ImageView {
    private boolean checked;

    public RatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}

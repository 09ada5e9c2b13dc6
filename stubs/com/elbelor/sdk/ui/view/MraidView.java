// Stand-in for the ElbeLor ad SDK's MRAID view (see com.elbelor.sdk.ElbeLor): a WebView that loads
// the ad's page and reports it shown; a tap on the ad goes to the listener as a click, and the close
// button that MRAID asks the container for (a white "X" at the top right) reports close.
package com.elbelor.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.VideoView;

import com.elbelor.sdk.ElbeLorCore;
import com.elbelor.sdk.util.DipUtils;
import com.elbelor.sdk.util.VPLog;

@SuppressWarnings("deprecation")
public class MraidView extends android.webkit.WebView {
    private static final String TAG = "MraidView";

    private final String placement;
    private final MraidViewListener listener;
    private final Button closeButton;
    private final int closeSize = DipUtils.convertDipToPixel(40);

    public MraidView(ElbeLorCore core, Context context, String placement, int mode,
            MraidViewListener listener) {
        super(context);
        this.placement = placement;
        this.listener = listener;
        closeButton = new Button(context);
        closeButton.setText("X");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setBackgroundColor(Color.DKGRAY);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VPLog.v(TAG, "close(" + MraidView.this.placement + ")");
                MraidView.this.listener.onCloseStatus();
            }
        });
        addView(closeButton, new AbsoluteLayout.LayoutParams(closeSize, closeSize, 0, 0));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        closeButton.setLayoutParams(new AbsoluteLayout.LayoutParams(closeSize, closeSize, w - closeSize, 0));
    }

    public void loadAdHtml(String html) {
        VPLog.v(TAG, "loadAdHtml(" + placement + ")");
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        listener.onShowStatus();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener.shouldOverrideClickEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface MraidViewListener {
        void onShowStatus();

        boolean shouldOverrideClickEvent(MotionEvent event);

        void onCloseStatus();

        void onShowVideoView(VideoView videoView);

        void onHideVideoView();

        void onBlockChanged(Target target, String type, boolean block, String network);

        /** What a block applies to; the SDK's constants are named by no caller. */
        enum Target {
        }
    }
}

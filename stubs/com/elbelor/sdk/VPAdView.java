// Stand-in for the ElbeLor ad SDK's banner view (see ElbeLor): a plain dark-blue box of 320x50 dip
// that shows the loaded ad's text in white.
package com.elbelor.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.elbelor.sdk.util.DipUtils;

public class VPAdView extends TextView {
    public VPAdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x1a, 0x3a, 0x6e));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setWidth(DipUtils.convertDipToPixel(AdDimension._320x50.getWidth()));
        setHeight(DipUtils.convertDipToPixel(AdDimension._320x50.getHeight()));
    }

    public void load(String ad) {
        Log.i(ElbeLor.TAG, "load(" + ad + ")");
        setText(ad);
    }
}

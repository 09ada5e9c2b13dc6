// Stand-in for the Fyber ad SDK's ad screen (see com.fyber.Fyber): logs the ad it plays and closes.
package com.fyber.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class AdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("Fyber", "show(" + getIntent().getStringExtra(Requester.EXTRA_FORMAT) + ")");
        finish();
    }
}

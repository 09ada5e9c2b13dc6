// Stand-in for the GoPay billing service's store screen (billing is not rebuilt here): shows the
// app id and GUID it was started with and offers nothing to buy.
package net.selnevel.gopay.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

public class StoreActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = getIntent().getStringExtra("appId");
        String guid = getIntent().getStringExtra("guid");
        Log.i("GoPayStore", "store(" + appId + ", " + guid + ")");
        TextView text = new TextView(this);
        text.setText("Store\napp: " + appId + "\nGUID: " + guid + "\nNothing to buy.");
        setContentView(text);
    }
}

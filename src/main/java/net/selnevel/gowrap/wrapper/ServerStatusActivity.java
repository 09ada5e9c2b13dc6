/*
 * Builds the whole screen in code inside onCreate: a vertical, horizontally centred column on the
 * dialog background, holding the icon, the status text and the details button, then sets it as the
 * content view. The status text is picked once, when the activity is created, from Wrapper's
 * current server status, so it does not follow changes while the screen stays open. onResume locks
 * the orientation each time the screen comes back. onStop finishes the activity, so the screen
 * lives only while it is visible.
 */
package net.selnevel.gowrap.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.selnevel.gowrap.R;
import net.selnevel.gowrap.integrations.core.Wrapper;
import net.selnevel.gowrap.support.DisplayUtils;

/**
 * Opened by the start menu's server-down banner: the server-down icon, the status text (the same
 * rule as the banner) and a button to the support screen for more answers.
 */
public class ServerStatusActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so this call stays ahead
        // of setContentView; calling it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTitle(null);
        // A transparent decor view leaves only the layout's own dialog background visible around
        // the column.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        UIHelper.setDialogBackground(layout);
        // The padding is 25 dp on the sides and 20 dp at the top and bottom. At density 2.0 that
        // gives 50 px and 40 px.
        layout.setPadding(DisplayUtils.pxFromDp(this, 25), DisplayUtils.pxFromDp(this, 20),
                DisplayUtils.pxFromDp(this, 25), DisplayUtils.pxFromDp(this, 20));

        ImageView icon = new ImageView(this);
        icon.setImageResource(R.drawable.net_selnevel_gowrap_server_down_icon);
        layout.addView(icon);

        TextView statusText = new TextView(this);
        // Both null checks guard the switch. When there is no status, or no status value, the text
        // is left unset, but the empty TextView is still added.
        if (Wrapper.INSTANCE.getServerStatus() != null && Wrapper.INSTANCE.getServerStatus().getStatus() != null) {
            // Only MAINTENANCE gets its own message. Every other status value falls through to the
            // default "server is down" text.
            switch (Wrapper.INSTANCE.getServerStatus().getStatus()) {
            case MAINTENANCE:
                statusText.setText(R.string.net_selnevel_gowrap_server_status_server_is_under_maintenance);
                break;
            default:
                statusText.setText(R.string.net_selnevel_gowrap_server_status_server_is_down);
                break;
            }
        }
        statusText.setTypeface(UIHelper.getTypeface(this));
        statusText.setTextColor(Color.WHITE);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        statusText.setGravity(Gravity.CENTER);
        layout.addView(statusText);

        layout.addView(UIHelper.createButton(this, Tags.SERVER_STATUS_MORE_ANSWER_BUTTON,
                R.string.net_selnevel_gowrap_server_status_check_details,
                R.drawable.net_selnevel_gowrap_check_details_button_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ServerStatusActivity.this, SupportActivity.class);
                        // REORDER_TO_FRONT brings an existing SupportActivity to the front instead
                        // of stacking a new copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        // Starting the support screen stops this one, and onStop then finishes it,
                        // so Back from support does not land here.
                        startActivity(intent);
                    }
                }, false, false));

        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locking runs on every resume, not once at creation.
        DisplayUtils.lockOrientation(this);
    }

    /**
     * Like the other wrapper screens, it closes once it is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}

/*
 * Zopim chat integration singleton: init hands the account key to ZopimChat, and startChat opens
 * the chat screen by class name, so this class holds no compile-time reference to that activity.
 * isIntegrated reports whether the Zopim SDK class loads.
 */
package net.selnevel.gowrap.integrations.zopim;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.zopim.android.sdk.api.ZopimChat;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.support.ClassUtils;

/**
 * Sets up the Zopim chat and opens the chat screen.
 */
public class ZopimSupport extends AbstractIntegrationSupport {

    public static final ZopimSupport INSTANCE = new ZopimSupport();

    /**
     * Given as a string; if no such activity is declared for the app, startActivity throws
     * ActivityNotFoundException, which is caught below.
     */
    private static final String CHAT_ACTIVITY = "net.selnevel.zopim.client.base.ZopimMainActivity";

    private ZopimSupport() {
        super("zopim");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.zopim.android.sdk.api.ZopimChat");
    }

    public void init(Activity activity, String accountKey) {
        ZopimChat.init(accountKey);
    }

    public void startChat(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, CHAT_ACTIVITY);
        // REORDER_TO_FRONT brings an already running chat screen forward instead of stacking a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("goWrap", "[Zopim] No chat screen", e);
        }
    }

}

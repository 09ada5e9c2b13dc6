/*
 * AppsFlyer integration singleton: both trackEvent forms build a values map and funnel into track,
 * which joins category and name and sends the event through AppsFlyerLib. The application context
 * is refreshed from the current activity whenever one exists, so events still go out after that
 * activity is gone, as long as one was seen before. isIntegrated probes for the SDK class so
 * callers can skip this integration when AppsFlyer is not in the build.
 */
package net.selnevel.gowrap.integrations.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.integrations.CanTrackEvent;
import net.selnevel.gowrap.support.ClassUtils;
import net.selnevel.gowrap.wrapper.ActivityHelper;

/**
 * Tracks events through the AppsFlyer SDK, named <code>category.name</code> (or the name alone
 * without a category).
 */
public class AppsFlyerSupport extends AbstractIntegrationSupport implements CanTrackEvent {

    public static final AppsFlyerSupport INSTANCE = new AppsFlyerSupport();

    /**
     * Application context from the last call that found an activity; null until then.
     */
    private Context context;

    private AppsFlyerSupport() {
        super("appsflyer");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.appsflyer.AppsFlyerLib");
    }

    @Override
    public void trackEvent(String category, String name) {
        // An empty map rather than null for events without a value.
        track(category, name, new HashMap<String, Object>());
    }

    @Override
    public void trackEvent(String category, String name, long value) {
        Map<String, Object> values = new HashMap<String, Object>();
        // The long is boxed into a Long under the key "value".
        values.put("value", value);
        track(category, name, values);
    }

    private void track(String category, String name, Map<String, Object> values) {
        // Category "shop" and name "buy" give "shop.buy"; a null category gives "buy"; an empty
        // category still adds the dot, giving ".buy".
        String eventName = category != null ? category + "." + name : name;
        // the application context outlives the activities, so events sent on the way out still go
        Activity activity = ActivityHelper.INSTANCE.getCurrentActivity();
        if (activity != null) {
            context = activity.getApplicationContext();
        }
        if (context != null) {
            AppsFlyerLib.getInstance().trackEvent(context, eventName, values);
        } else {
            // If no activity has ever been seen, the event is dropped and only logged.
            Log.w("goWrap", "[AppsFlyer] No activity to track " + eventName);
        }
    }

}

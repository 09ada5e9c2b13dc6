/*
 * Starts the goWrap wrapper and its third-party integrations once, from an Activity. A static flag
 * makes init do its work only on the first call; later calls just log. Each integration has its
 * own try block, so an exception in one is logged and the rest still start. The Noah, Chartboost
 * and AppsFlyer support objects are registered with GoWrapImpl before their SDKs start.
 */
package net.selnevel.gowrap.helper;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;

import net.selnevel.gopay.vip.Client;
import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.integrations.appsflyer.AppsFlyerSupport;
import net.selnevel.gowrap.integrations.chartboost.ChartboostSupport;
import net.selnevel.gowrap.integrations.core.Wrapper;
import net.selnevel.gowrap.integrations.gopay.GoPaySupport;
import net.selnevel.gowrap.integrations.noahpass.NoahSupport;
import net.selnevel.gowrap.integrations.zendesk.ZendeskSupport;
import net.selnevel.gowrap.integrations.zopim.ZopimSupport;
import net.selnevel.gowrap.wrapper.FabManager;

public class ActivityHelper {

    /**
     * Unguarded static flag; it is set in the finally block, so it becomes true even when every
     * integration failed.
     */
    private static boolean initialized = false;

    public static void init(Activity activity) {
        if (!initialized) {
            Log.v("goWrap", "Initializing...");
            // Each integration is set up independently so one failure doesn't stop the others
            try {
                // Wrapper settings are applied before Wrapper.setup. If any step throws, the later
                // steps in this block (such as Zendesk setup) are skipped.
                try {
                    Wrapper.INSTANCE.setVariant("general");
                    Wrapper.INSTANCE.setAppId("YOUR_GOWRAP_APP_ID");
                    Wrapper.INSTANCE.setForceEnableChat(false);
                    Wrapper.INSTANCE.setDisableFab(true);
                    // The fully qualified name is the wrapper package's ActivityHelper singleton,
                    // not this class. Registering on the Application delivers lifecycle callbacks
                    // for later activities, and FabManager.onCreate is called directly for the
                    // passed activity.
                    activity.getApplication().registerActivityLifecycleCallbacks(net.selnevel.gowrap.wrapper.ActivityHelper.INSTANCE);
                    FabManager.onCreate(activity);
                    Wrapper.INSTANCE.setup(activity);
                    ZendeskSupport.INSTANCE.setup(activity);
                }
                catch (Exception e) {
                    Log.e("goWrap", "Exception", e);
                }
                try {
                    // Registration comes before init, so GoWrapImpl knows the integration even if
                    // init throws.
                    GoWrapImpl.INSTANCE.register(NoahSupport.INSTANCE);
                    NoahSupport.INSTANCE.init("YOUR_NOAH_APP_ID", "YOUR_NOAH_SECRET_KEY", null, 400, "YOUR_NOAH_OFFER_ID", "general", true);
                }
                catch (Exception e) {
                    Log.e("goWrap", "Exception", e);
                }
                try {
                    GoWrapImpl.INSTANCE.register(ChartboostSupport.INSTANCE);
                    Chartboost.startWithAppId(activity, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
                    // These Chartboost settings are applied after startWithAppId, and the delegate
                    // is set last.
                    Chartboost.setImpressionsUseActivities(false);
                    Chartboost.setLoggingLevel(CBLogging.Level.ALL);
                    ChartboostSupport.INSTANCE.setDelegate();
                }
                catch (Exception e) {
                    Log.e("goWrap", "Exception", e);
                }
                try {
                    ZopimSupport.INSTANCE.init(activity, "YOUR_ZOPIM_ACCOUNT_KEY");
                }
                catch (Exception e) {
                    Log.e("goWrap", "Exception", e);
                }
                try {
                    GoWrapImpl.INSTANCE.register(AppsFlyerSupport.INSTANCE);
                    // Tracking starts on the Application, not the Activity.
                    AppsFlyerLib.getInstance().startTracking(activity.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
                } catch(Exception e) {
                    Log.e("goWrap", "Exception", e);
                }
                try {
                    // The same GoPay app id goes to both Client.init and GoPaySupport, so the two
                    // must be kept equal.
                    Client.init(activity, "YOUR_GOPAY_APP_ID", "YOUR_GOPAY_SECRET");
                    GoPaySupport.INSTANCE.setAppId("YOUR_GOPAY_APP_ID");
                }
                catch (Exception e) {
                    Log.e("goWrap", "Exception", e);
                }
                Log.v("goWrap", "Initialized");
            }
            finally {
                // In finally, so a failed first attempt is never retried by later calls.
                initialized = true;
            }
        } else {
            Log.v("goWrap", "Already initialized");
        }
    }

}

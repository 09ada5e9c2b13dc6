/*
 * Wraps the Noah SDK to connect it on each resume, show its banner in an overlay on the resumed
 * activity, and open its offer screen. init stores the configured credentials, banner delay and
 * effect; recordConnect can store other credentials, which take precedence when a custom connect
 * listener is passed to onResume. onResume installs a connect listener, connects if needed, and
 * builds the banner container and overlay. On a successful connect it may post a delayed
 * showBanner. The handler, bannerLayout and overlayHelper exist only between onResume and onPause,
 * which tears them down and cancels any pending banner.
 */
package net.selnevel.gowrap.integrations.noahpass;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import jp.noahapps.sdk.Noah;

import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.integrations.CanShowBannerAd;
import net.selnevel.gowrap.support.ClassUtils;
import net.selnevel.gowrap.wrapper.ActivityHelper;
import net.selnevel.gowrap.wrapper.OverlayHelper;

public class NoahSupport extends AbstractIntegrationSupport implements CanShowBannerAd {

    public static final NoahSupport INSTANCE = new NoahSupport();

    private String  applicationId     = null;
    private String  secretKey         = null;
    private String  actionId          = null;
    private String  variantId         = null;
    /**
     * Milliseconds before the banner is shown after connecting; null or zero means no automatic
     * banner.
     */
    private Long    bannerDelay       = null;
    /**
     * Passed to the SDK as its banner effect; 401 also puts the overlay at the bottom, any other
     * value at the top.
     */
    private Integer bannerEffect      = null;
    /**
     * When true, onResume does not connect with the configured credentials.
     */
    private boolean alreadyIntegrated = false;
    private String  orientation       = null;
    private int     bannerSize        = 100;
    private Handler handler           = null;

    private LinearLayout bannerLayout      = null;
    /**
     * Posted on handler with bannerDelay; it reads the current bannerSize field and bannerLayout
     * at run time, so it does nothing visible if onPause has already cleared the layout.
     */
    private final Runnable showBannerRunnable = new Runnable() {

        @Override
        public void run() {
            Log.d("goWrap", "[Noah] Show banner after delay");
            showBanner(bannerSize);
        }
    };
    private OverlayHelper overlayHelper = null;
    /**
     * Set once by either recordConnect overload and never cleared here.
     */
    private boolean       recorded      = false;
    private String        recordedAppId         = null;
    private String        recordedSecretKey     = null;
    /**
     * Stays -1 until recordConnect is called.
     */
    private int           recordedAppType       = -1;
    /**
     * Left null by the three-argument recordConnect, so a later connect passes a null action id.
     */
    private String        recordedActionId      = null;

    private NoahSupport() {
        super("noahpass");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("jp.noahapps.sdk.Noah");
    }

    public void init(String applicationId, String secretKey, Long bannerDelay, int bannerEffect, String actionId,
            String variantId, boolean alreadyIntegrated) {
        this.applicationId = applicationId;
        this.secretKey = secretKey;
        this.bannerDelay = bannerDelay;
        this.bannerEffect = bannerEffect;
        this.actionId = actionId;
        this.variantId = variantId;
        this.alreadyIntegrated = alreadyIntegrated;

        // Only call setStoreId when the installed SDK exposes it as a static method
        try {
            Class<?> noahClass = Class.forName("jp.noahapps.sdk.Noah");
            Method setStoreIdMethod = noahClass.getMethod("setStoreId", String.class);
            int modifiers = setStoreIdMethod.getModifiers();
            if (Modifier.isStatic(modifiers)) {
                // Runs only when the method is static; a missing class or method is caught and
                // ignored, leaving the store id unset.
                Noah.setStoreId(this.variantId);
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        }
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void recordConnect(String appId, String secretKey, int appType) {
        this.recordedAppId = appId;
        this.recordedSecretKey = secretKey;
        this.recordedAppType = appType;
        this.recorded = true;
    }

    public void recordConnect(String appId, String secretKey, int appType, String actionId) {
        this.recordedAppId = appId;
        this.recordedSecretKey = secretKey;
        this.recordedAppType = appType;
        this.recordedActionId = actionId;
        this.recorded = true;
    }

    public void onResume(Activity activity) {
        onResume(activity, null);
    }

    public void onResume(Activity activity, final CustomOnConnectedListener customOnConnectedListener) {
        // A new Handler per resume; it is bound to the calling thread's looper, so onResume must
        // run on a thread that has one, such as the main thread.
        this.handler = new Handler();
        // When the SDK is already connected, no listener or connect call is made and no delayed
        // banner is scheduled; only the overlay is rebuilt.
        if (!Noah.isConnect()) {
            if (customOnConnectedListener != null) {
                // With a custom listener, only result 900 is forwarded, and no banner is
                // scheduled.
                Noah.setOnConnectedListener(new Noah.OnConnectedListener() {
                    @Override
                    public void onConnect(int connectResult) {
                        switch (connectResult) {
                        case 900:
                            Log.d("goWrap", "[Noah] Connected");
                            customOnConnectedListener.onConnected();
                            break;
                        case 901:
                            Log.d("goWrap", "[Noah] Connection failed");
                            break;
                        default:
                            Log.d("goWrap", String.format("[Noah] Connection error %d", connectResult));
                        break;
                        }
                    }
                });
                // Recorded credentials win; if none are recorded and alreadyIntegrated is true,
                // the listener is set but no connect is made here.
                if (recorded) {
                    Log.d("goWrap", "[Noah] Connecting using recorded credentials");
                    Noah.connect(activity, recordedAppId, recordedSecretKey, recordedAppType, recordedActionId);
                } else if (!alreadyIntegrated) {
                    Log.d("goWrap", "[Noah] Connecting using configured credentials");
                    Noah.connect(activity, applicationId, secretKey, 0, actionId);
                }
            } else if (!alreadyIntegrated) {
                Noah.setOnConnectedListener(new Noah.OnConnectedListener() {

                    @Override
                    public void onConnect(int connectResult) {
                        switch (connectResult) {
                        case 900:
                            Log.d("goWrap", "[Noah] Connected");
                            // The banner is scheduled only when the SDK reports banners are
                            // enabled and a positive delay is configured; for example a delay of
                            // 3000 shows it three seconds after connecting.
                            if (Noah.getBannerFlag()) {
                                if (bannerEffect != null) {
                                    Noah.setBannerEffect(bannerEffect);
                                }
                                if (handler != null && bannerDelay != null && bannerDelay > 0) {
                                    handler.postDelayed(showBannerRunnable, bannerDelay);
                                }
                            }
                            break;
                        case 901:
                            Log.d("goWrap", "[Noah] Connection failed");
                            break;
                        default:
                            Log.d("goWrap", String.format("[Noah] Connection error %d", connectResult));
                        break;
                        }
                    }
                });
                Log.d("goWrap", "[Noah] Connecting using configured credentials");
                Noah.connect(activity, applicationId, secretKey, 0, actionId);
            } else {
                // Here the connect is left to the host app, so the banner is scheduled without
                // waiting for a connect result.
                Log.d("goWrap", "[Noah] Already integrated");
                if (handler != null && bannerDelay != null && bannerDelay > 0) {
                    handler.postDelayed(showBannerRunnable, bannerDelay);
                }
            }
        }
        bannerLayout = new LinearLayout(activity);
        bannerLayout.setOrientation(LinearLayout.VERTICAL);
        final int gravity;
        FrameLayout.LayoutParams params;
        // A null effect becomes 400, so the field is never null after the first resume and later
        // connects pass 400 to setBannerEffect.
        if (bannerEffect == null) {
            bannerEffect = 400;
        }
        switch (bannerEffect) {
            case 401:
                gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                bannerLayout.setLayoutParams(params);
                break;
            default:
                gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                bannerLayout.setLayoutParams(params);
                break;
        }
        bannerLayout.setLayoutParams(params);
        // The overlay is anchored with the same gravity as the layout params, top or bottom and
        // centred horizontally, with zero offsets.
        overlayHelper = new OverlayHelper(activity, bannerLayout);
        overlayHelper.show(gravity, 0, 0);
    }

    public void onPause() {
        if (overlayHelper != null) {
            overlayHelper.hide();
        }
        overlayHelper = null;
        bannerLayout = null;
        if (handler != null) {
            // Cancels a banner still waiting on its delay, so it cannot fire after the container
            // is gone.
            handler.removeCallbacks(showBannerRunnable);
        }
        handler = null;

        // The SDK pause call is only made when it reports a live connection.
        if (Noah.isConnect()) {
            Noah.onPause();
        }
    }

    @Override
    public boolean hasBannerAds() {
        // bannerLayout is non-null only between onResume and onPause, so this is false while
        // paused.
        return isIntegrated() && Noah.isConnect() && Noah.getBannerFlag() && bannerLayout != null;
    }

    @Override
    public boolean showBannerAd() {
        return isIntegrated() && Noah.isConnect() && Noah.getBannerFlag() && bannerLayout != null
                ? showBanner(bannerSize)
                : false;
    }

    /**
     * Fills bannerLayout with the SDK's banner view at the given size; it returns false when not
     * connected, banners are disabled, no container exists, or the SDK returns no view.
     */
    public boolean showBanner(int bannerSize) {
        boolean success = true;

        Log.v("goWrap", String.format("isIntegrated()=%s, Noah.isConnect()=%s, "
                + "Noah.getBannerFlag()=%s, bannerLayout=%s", isIntegrated(),
                Noah.isConnect(), Noah.getBannerFlag(), bannerLayout));

        if (!(Noah.isConnect() && Noah.getBannerFlag() && bannerLayout != null)) {
            success = false;
            Log.v("goWrap", "Not ready for banner");
        } else {
            View view = Noah.getBanner(bannerSize);
            if (view != null) {
                Log.v("goWrap", "Have banner");
                // Removes any earlier banner so the container holds a single child.
                bannerLayout.removeAllViews();
                bannerLayout.addView(view);
            } else {
                success = false;
                Log.v("goWrap", "No banner");
            }
        }
        return success;
    }

    public boolean hasOffers() {
        return Noah.isConnect() && Noah.getOfferFlag();
    }

    // Maps an orientation name to the code passed to Noah.startOfferActivity
    private int toOrientation(String orientationAsString, int defaultValue) {
        int result = defaultValue;
        if (orientationAsString != null) {
            switch (orientationAsString) {
                case "PORTRAIT":
                    result = 0;
                    break;
                case "LANDSCAPE":
                    result = 1;
                    break;
                case "REVERSE_PORTRAIT":
                    result = 2;
                    break;
                case "REVERSE_LANDSCAPE":
                    result = 3;
                    break;
                case "SENSOR_PORTRAIT":
                    result = 4;
                    break;
                case "SENSOR_LANDSCAPE":
                    result = 5;
                    break;
                case "SENSOR":
                    result = 6;
                    break;
            }
        }
        return result;
    }

    /**
     * Returns 0 for portrait and 1 for landscape on the current activity, and defaultValue when
     * there is no activity or the orientation is neither.
     */
    private int getCurrentScreenOrientation(int defaultValue) {
        int result = defaultValue;
        if (ActivityHelper.INSTANCE.getCurrentActivity() != null) {
            switch (ActivityHelper.INSTANCE.getCurrentActivity().getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    result = 0;
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    result = 1;
                    break;
            }
        }
        return result;
    }

    public void showOffers() {
        // A set orientation name wins; otherwise the current screen decides, and 6 is used when it
        // can't, so a null name in landscape gives 1.
        int defaultOrientation = getCurrentScreenOrientation(6);
        // The GUID from GoWrapImpl is passed as the user identifier for offers.
        Noah.startOfferActivity(GoWrapImpl.INSTANCE.getGuid(), toOrientation(orientation, defaultOrientation));
    }

    public interface CustomOnConnectedListener {
        void onConnected();
    }
}

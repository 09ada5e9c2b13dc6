// Stand-in for the Noah ad and offer-wall SDK (the ad service is not rebuilt here): logs each
// action (queries are not logged); connect succeeds at once (result 900 to the listener), and once
// connected banners and offers are on; a banner is a plain coloured box with the word "Noah".
package jp.noahapps.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class Noah {
    static final String TAG = "Noah";

    public interface OnConnectedListener {
        void onConnect(int result);
    }

    private static Activity activity;
    private static OnConnectedListener onConnectedListener;
    private static int bannerEffect;

    public static void setStoreId(String storeId) {
        Log.i(TAG, "setStoreId(" + storeId + ")");
    }

    public static boolean isConnect() {
        return activity != null;
    }

    public static void setOnConnectedListener(OnConnectedListener listener) {
        onConnectedListener = listener;
    }

    public static void connect(Activity connectingActivity, String appId, String secretKey, int appType,
            String actionId) {
        Log.i(TAG, "connect(" + appId + ", " + appType + ", " + actionId + ")");
        activity = connectingActivity;
        if (onConnectedListener != null) {
            onConnectedListener.onConnect(900);
        }
    }

    public static boolean getBannerFlag() {
        return isConnect();
    }

    public static void setBannerEffect(int effect) {
        bannerEffect = effect;
    }

    public static void onPause() {
        Log.i(TAG, "onPause()");
    }

    /**
     * @return a banner of the size's height in pixels, or null when not connected
     */
    public static View getBanner(int size) {
        if (!isConnect()) {
            return null;
        }
        TextView banner = new TextView(activity);
        banner.setText("Noah");
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0, 90, 160));
        banner.setHeight(size);
        Log.i(TAG, "getBanner(" + size + ", effect " + bannerEffect + ")");
        return banner;
    }

    public static boolean getOfferFlag() {
        return isConnect();
    }

    public static void startOfferActivity(String guid, int orientation) {
        Log.i(TAG, "startOfferActivity(" + guid + ", " + orientation + ")");
    }
}

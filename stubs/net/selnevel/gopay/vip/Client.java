// Stand-in for the GoPay VIP status service (the service is not rebuilt here): every player is
// answered not VIP and not suspended, through the listeners when a check is asked for.
package net.selnevel.gopay.vip;

import android.app.Activity;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Client {
    static final String TAG = "GoPayVip";

    public interface Listener {
        void onVipStatus(boolean vip, boolean suspended, String message);
    }

    private static final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    public static void init(Activity activity, String appId, String secret) {
        Log.i(TAG, "init(" + appId + ")");
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public static void checkVipStatus() {
        Log.i(TAG, "checkVipStatus()");
        for (Listener listener : listeners) {
            listener.onVipStatus(false, false, null);
        }
    }

    public static Boolean isVip() {
        return Boolean.FALSE;
    }

    public static Boolean isSuspended() {
        return Boolean.FALSE;
    }

    public static String getSuspensionMessage() {
        return null;
    }
}

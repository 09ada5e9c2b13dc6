package net.selnevel.gowrap.integrations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * One declared receiver that hands each broadcast to receivers named by class. A receiver that is
 * missing or fails does not stop the others.
 */
public abstract class AbstractMultiBroadcastReceiver extends BroadcastReceiver {

    private final List<String> broadcastReceiverClassNames = new ArrayList<String>();

    protected void addBroadcastReceiverClassName(String className) {
        broadcastReceiverClassNames.add(className);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (String className : broadcastReceiverClassNames) {
            try {
                BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(className).getDeclaredConstructor().newInstance();
                receiver.onReceive(context, intent);
            } catch (Exception | LinkageError e) {
                Log.e("goWrap", "Broadcast receiver " + className + " failed", e);
            }
        }
    }

}

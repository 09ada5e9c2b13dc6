/*
 * Opens the GoPay store screen and passes the configured app id and the player's guid from
 * GoWrapImpl as Intent extras. The call does nothing unless the store has been enabled and both
 * values are set.
 */
package net.selnevel.gowrap.integrations.gopay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.selnevel.gopay.sdk.StoreActivity;
import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.support.ClassUtils;

public class GoPaySupport extends AbstractIntegrationSupport {

    public static final GoPaySupport INSTANCE = new GoPaySupport();

    private String appId;

    private boolean enabled;

    private GoPaySupport() {
        super("goPay");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("net.selnevel.gopay.sdk.StoreActivity");
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void showStore(Context context) {
        // All three conditions must hold; if any fails, the method returns without starting
        // anything.
        if (enabled && appId != null && GoWrapImpl.INSTANCE.getGuid() != null) {
            Intent intent = new Intent(context, StoreActivity.class);

            // setFlags replaces any flags already set. REORDER_TO_FRONT brings an already running
            // StoreActivity to the front instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            Bundle bundle = new Bundle();

            bundle.putString("appId", appId);
            bundle.putString("guid",
                    GoWrapImpl.INSTANCE.getGuid());

            intent.putExtras(bundle);

            context.startActivity(intent);
        }
    }
}

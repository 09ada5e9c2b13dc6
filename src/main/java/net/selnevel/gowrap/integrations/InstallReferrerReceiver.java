/*
 * Builds, at construction, a list of receiver class names for the install referrer broadcast, one
 * for each tracking integration whose isIntegrated check passes. The names are handed to the base
 * class through addBroadcastReceiverClassName.
 */
package net.selnevel.gowrap.integrations;

import net.selnevel.gowrap.integrations.adjust.AdjustSupport;
import net.selnevel.gowrap.integrations.appsflyer.AppsFlyerSupport;
import net.selnevel.gowrap.integrations.apsalar.ApsalarSupport;
import net.selnevel.gowrap.integrations.kochava.KochavaSupport;
import net.selnevel.gowrap.integrations.elbelor.ElbeLorSupport;

/**
 * Multiplexes the declaration of the install referrer receiver.
 *
 */
public class InstallReferrerReceiver extends AbstractMultiBroadcastReceiver {

    /**
     * Multiplexes the declaration of the install referrer receiver.
     */
    public InstallReferrerReceiver() {
        // The checks run in a fixed order, so names are added in this order. If no integration is
        // present, no name is added.
        if (AdjustSupport.INSTANCE.isIntegrated()) {
            addBroadcastReceiverClassName("com.adjust.sdk.AdjustReferrerReceiver");
        }
        if (AppsFlyerSupport.INSTANCE.isIntegrated()) {
            // The AppsFlyer entry names a class in this library's own package rather than the
            // SDK's. PackageRemovedReceiver adds the same name.
            addBroadcastReceiverClassName("net.selnevel.gowrap.integrations.appsflyer.AppsFlyerReceiver");
        }
        if (ApsalarSupport.INSTANCE.isIntegrated()) {
            addBroadcastReceiverClassName("com.apsalar.sdk.ApsalarReceiver");
        }
        if (KochavaSupport.INSTANCE.isIntegrated()) {
            addBroadcastReceiverClassName("com.kochava.android.tracker.ReferralCapture");
        }
        if (ElbeLorSupport.INSTANCE.isIntegrated()) {
            addBroadcastReceiverClassName("com.elbelor.sdk.VPInstallReceiver");
        }
    }

}

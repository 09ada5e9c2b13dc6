package net.selnevel.gowrap.integrations;

import net.selnevel.gowrap.integrations.appsflyer.AppsFlyerSupport;

/**
 * Multiplexes the declaration of the package removed receiver.
 *
 */
public class PackageRemovedReceiver extends AbstractMultiBroadcastReceiver {

    /**
     * Multiplexes the declaration of the package removed receiver.
     */
    public PackageRemovedReceiver() {
        // AppsFlyer is the only integration that listens for package removal. It reuses the
        // receiver class it registers for install referrals.
        if (AppsFlyerSupport.INSTANCE.isIntegrated()) {
            addBroadcastReceiverClassName("net.selnevel.gowrap.integrations.appsflyer.AppsFlyerReceiver");
        }
    }

}

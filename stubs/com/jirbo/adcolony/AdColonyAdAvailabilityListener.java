// Stand-in for the AdColony ad SDK's zone availability callback (see AdColony).
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}

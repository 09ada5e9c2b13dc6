/*
 * Central singleton behind GoWrap's static methods. Integrations sit in a copy-on-write list, so
 * setGuid and trackEvent can iterate while another thread registers. setGuid stores the GUID and
 * pushes it to each registered CanSetGuid integration; register does not pass an already stored
 * GUID on to a newcomer. trackEvent reaches only CanTrackEvent integrations whose SDK is present.
 * Rewards go to the delegate, which is read once per call.
 */
package net.selnevel.gowrap;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

import net.selnevel.gowrap.integrations.CanSetGuid;
import net.selnevel.gowrap.integrations.CanTrackEvent;
import net.selnevel.gowrap.integrations.IntegrationSupport;
import net.selnevel.gowrap.sdk.GoWrapDelegate;

/**
 * Holds the registered integrations, the GUID and the delegate, and hands calls on to them.
 */
public class GoWrapImpl {

    public static final GoWrapImpl INSTANCE = new GoWrapImpl();

    private final CopyOnWriteArrayList<IntegrationSupport> integrations = new CopyOnWriteArrayList<IntegrationSupport>();

    private volatile String guid = null;

    private volatile GoWrapDelegate delegate = null;

    private GoWrapImpl() {
    }

    /**
     * An integration registered twice is kept once.
     */
    public void register(IntegrationSupport integration) {
        // Duplicates are found with equals, which AbstractIntegrationSupport does not override, so
        // for its subclasses this is an identity check.
        integrations.addIfAbsent(integration);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
        // Unlike trackEvent, this loop does not check isIntegrated.
        for (IntegrationSupport integration : integrations) {
            if (integration instanceof CanSetGuid) {
                ((CanSetGuid) integration).setGuid(guid);
            }
        }
    }

    public void setDelegate(GoWrapDelegate delegate) {
        this.delegate = delegate;
    }

    public void trackEvent(String category, String name) {
        for (IntegrationSupport integration : integrations) {
            // isIntegrated is checked on every call, so an integration whose SDK classes are
            // absent is skipped rather than reaching its SDK calls.
            if (integration instanceof CanTrackEvent && integration.isIntegrated()) {
                ((CanTrackEvent) integration).trackEvent(category, name);
            }
        }
    }

    /**
     * Called from the ad SDKs' threads.
     */
    public void didCompleteRewardedAd(String rewardId, int rewardQuantity) {
        // The volatile field is read once into a local, so a concurrent setDelegate(null) between
        // the check and the call cannot cause a NullPointerException.
        GoWrapDelegate delegate = this.delegate;
        if (delegate != null) {
            delegate.didCompleteRewardedAd(rewardId, rewardQuantity);
        } else {
            Log.w("goWrap", String.format("No delegate for reward %s x %d", rewardId, rewardQuantity));
        }
    }

}

/*
 * Passes purchases and events straight to the static Metaps Analytics methods, each call guarded
 * by a runtime check that the Analytics class is present. The overload that takes signed purchase
 * data drops the extra arguments and calls the plain one.
 */
package net.selnevel.gowrap.integrations.metaps;

import com.metaps.analytics.Analytics;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.integrations.CanTrackEvent;
import net.selnevel.gowrap.integrations.CanTrackPurchase;
import net.selnevel.gowrap.support.ClassUtils;

public class MetapsSupport extends AbstractIntegrationSupport implements
        CanTrackPurchase, CanTrackEvent {

    public static final MetapsSupport INSTANCE = new MetapsSupport();

    private MetapsSupport() {
        super("metaps");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.metaps.analytics.Analytics");
    }

    @Override
    public void trackPurchase(final String itemName, final String currencyCode,
            final double price) {
        if (isIntegrated()) {
            // The arguments are reordered here: price comes before the currency code in this call.
            Analytics.trackPurchase(itemName, price, currencyCode);
        }
    }

    @Override
    public void trackPurchase(String itemName, String currencyCode,
            double price, String purchaseData, String signature) {
        // purchaseData and signature are dropped.
        trackPurchase(itemName, currencyCode, price);
    }

    @Override
    public boolean isCurrencyNormalizationRequired() {
        return false;
    }

    @Override
    public void trackEvent(String category, String name) {
        if (isIntegrated()) {
            Analytics.trackEvent(category, name);
        }
    }

    @Override
    public void trackEvent(String category, String name, long value) {
        if (isIntegrated()) {
            // The cast keeps only the low 32 bits of value, so numbers within int range pass
            // unchanged.
            Analytics.trackEvent(category, name, (int) value);
        }
    }
}

/*
 * Forwards event and purchase tracking to the Apsalar SDK through one shared instance, and does
 * nothing when the SDK class cannot be found at runtime. Event names are built as category,
 * delimiter and name, and purchases are filed under a configurable category with the product id as
 * the name. The delimiter and purchase category are plain fields read on every call, so changing
 * them affects later events only.
 */
package net.selnevel.gowrap.integrations.apsalar;

import com.apsalar.sdk.Apsalar;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.integrations.CanTrackEvent;
import net.selnevel.gowrap.integrations.CanTrackPurchase;
import net.selnevel.gowrap.support.ClassUtils;

public class ApsalarSupport extends AbstractIntegrationSupport implements
        CanTrackEvent, CanTrackPurchase {
    public static final ApsalarSupport INSTANCE = new ApsalarSupport();

    private String eventNameDelimiter = ".";
    private String purchaseCategory = "purchase";

    private ApsalarSupport() {
        super("apsalar");
    }

    /**
     * Used by toEventName on every later call; with "/" instead of ".", category "level" and name
     * "start" become "level/start".
     */
    public void setEventNameDelimiter(String eventNameDelimiter) {
        this.eventNameDelimiter = eventNameDelimiter;
    }

    public void setPurchaseCategory(String purchaseCategory) {
        this.purchaseCategory = purchaseCategory;
    }

    @Override
    public boolean isIntegrated() {
        // Checked by every tracking method before touching the SDK, so calls are silent no-ops
        // when the library is absent.
        return ClassUtils.hasClass("com.apsalar.sdk.Apsalar");
    }

    /**
     * A null category yields the bare name, so ("level", "start") gives "level.start" while (null,
     * "start") gives "start".
     */
    private String toEventName(String category, String name) {
        return category != null ? String.format("%s%s%s", category,
                eventNameDelimiter, name) : name;
    }

    @Override
    public void trackEvent(String category, String name) {
        if (isIntegrated()) {
            Apsalar.event(toEventName(category, name));
        }
    }

    @Override
    public void trackEvent(String category, String name, long value) {
        if (isIntegrated()) {
            Apsalar.event(toEventName(category, name), Long.valueOf(value));
        }
    }

    @Override
    public void trackPurchase(String productId, String currency, double price) {
        if (isIntegrated()) {
            // Purchases reuse the event path: product "gems100" at 0.99 becomes event
            // "purchase.gems100" with the price boxed as a Double plus the currency.
            Apsalar.event(toEventName(purchaseCategory, productId),
                    Double.valueOf(price), currency);
        }
    }

    /**
     * The purchase data and signature are dropped. Only product, currency and price are sent.
     */
    @Override
    public void trackPurchase(String productId, String currency, double price,
            String purchaseData, String signature) {
        trackPurchase(productId, currency, price);
    }

    @Override
    public boolean isCurrencyNormalizationRequired() {
        return false;
    }

}

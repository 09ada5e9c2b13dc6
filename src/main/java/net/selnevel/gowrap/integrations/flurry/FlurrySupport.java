/*
 * Forwards analytics events and purchases to Flurry's FlurryAgent, joining a category and a name
 * into one event name with a delimiter that can be changed. Purchases are logged as ordinary
 * events under a purchase category that can also be changed, with price and currency code sent as
 * string parameters. The overload that takes signed purchase data calls the plain one. The shared
 * INSTANCE holds the delimiter and the category, so a change made through a setter applies to
 * every later call.
 */
package net.selnevel.gowrap.integrations.flurry;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.integrations.CanTrackEvent;
import net.selnevel.gowrap.integrations.CanTrackPurchase;
import net.selnevel.gowrap.support.ClassUtils;

public class FlurrySupport extends AbstractIntegrationSupport implements
        CanTrackEvent, CanTrackPurchase {

    public static final FlurrySupport INSTANCE = new FlurrySupport();

    private String eventNameDelimiter = ".";

    private String purchaseCategory = "purchase";

    public FlurrySupport() {
        super("flurry");
    }

    public String getEventNameDelimiter() {
        return eventNameDelimiter;
    }

    public void setEventNameDelimiter(String eventNameDelimiter) {
        this.eventNameDelimiter = eventNameDelimiter;
    }

    public String getPurchaseCategory() {
        return purchaseCategory;
    }

    public void setPurchaseCategory(String purchaseCategory) {
        this.purchaseCategory = purchaseCategory;
    }

    @Override
    public boolean isIntegrated() {
        // Reports integration by checking at runtime whether the FlurryAgent class can be found.
        return ClassUtils.hasClass("com.flurry.android.FlurryAgent");
    }

    /**
     * Joins category, delimiter and name, so category "shop" and name "buy" give "shop.buy" with
     * the default delimiter. A null category returns the name on its own.
     */
    private String toEventName(String category, String name) {
        return category != null ? String.format("%s%s%s", category,
                eventNameDelimiter, name) : name;
    }

    @Override
    public void trackEvent(String category, String name) {
        FlurryAgent.logEvent(toEventName(category, name));
    }

    @Override
    public void trackEvent(String category, String name, long value) {
        Map<String, String> params = new HashMap<String, String>();

        // Flurry parameters are string-valued, so the number is sent as its decimal text; 42
        // becomes "42".
        params.put("value", String.valueOf(value));

        FlurryAgent.logEvent(toEventName(category, name), params);
    }

    @Override
    public void trackPurchase(final String itemName, final String currencyCode,
            final double price) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("price", String.valueOf(price));
        params.put("currencyCode", currencyCode);

        // With the default settings, an item named "sword" is logged as the event
        // "purchase.sword".
        FlurryAgent.logEvent(toEventName(purchaseCategory, itemName), params);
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
}

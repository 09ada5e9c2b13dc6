package net.selnevel.gowrap.integrations.adjust;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.integrations.CanTrackEvent;
import net.selnevel.gowrap.integrations.CanTrackPurchase;
import net.selnevel.gowrap.support.ClassUtils;

/**
 * Adjust support.
 *
 */
public class AdjustSupport extends AbstractIntegrationSupport implements CanTrackPurchase, CanTrackEvent {

    /**
     * With these defaults, a purchase of SKU "gem_pack" is tracked as event "purchase.gem_pack".
     */
    private String             eventNameDelimiter = ".";
    private String             purchaseCategory   = "purchase";

    /**
     * Singleton instance.
     */
    public static final AdjustSupport INSTANCE = new AdjustSupport();

    /**
     * Private constructor; use INSTANCE. "adjust" is the integration ID.
     */
    private AdjustSupport() {
        super("adjust");
    }

    /* (non-Javadoc)
     * @see net.selnevel.gowrap.integrations.IntegrationSupport#isIntegrated()
     */
    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.adjust.sdk.Adjust");
    }

    /**
     * Sets the event name delimiter used in conjunction with a category. The default delimiter is ".".
     *
     * @param eventNameDelimiter
     *            The delimiter between category and event name
     */
    public void setEventNameDelimiter(String eventNameDelimiter) {
        this.eventNameDelimiter = eventNameDelimiter;
    }

    /**
     * Sets the category used for purchase tracking. The default is "purchase".
     *
     * @param purchaseCategory
     *            The purchase category
     */
    public void setPurchaseCategory(String purchaseCategory) {
        this.purchaseCategory = purchaseCategory;
    }

    /**
     * Initializes Adjust.
     *
     * @param context
     *            The context
     * @param appToken
     *            The app token
     * @param environment
     *            The Adjust environment
     * @param debugLogging
     *            If debug logging should be enabled
     */
    public void init(final Context context, final String appToken, final String environment,
            final boolean debugLogging) {
        AdjustConfig config = new AdjustConfig(context, appToken, environment);
        // The log level is raised only when requested. Otherwise the config keeps Adjust's own
        // default.
        if (debugLogging) {
            config.setLogLevel(LogLevel.DEBUG);
        }
        Adjust.onCreate(config);
    }

    /**
     * Joins category, delimiter and name. A null category gives the bare name. For example,
     * ("level", "start") becomes "level.start".
     */
    private String toEventName(String category, String name) {
        return category != null ? String.format("%s%s%s", category, eventNameDelimiter, name) : name;
    }

    /* (non-Javadoc)
     * @see net.selnevel.gowrap.integrations.CanTrackPurchase#trackPurchase(java.lang.String, java.lang.String, double)
     */
    @Override
    public void trackPurchase(String sku, String currency, double price) {
        // This does nothing when the Adjust SDK classes are absent, so callers need not check
        // isIntegrated first.
        if (isIntegrated()) {
            AdjustEvent event = new AdjustEvent(toEventName(purchaseCategory, sku));
            // Revenue is sent in the currency as given, since isCurrencyNormalizationRequired
            // returns false for Adjust.
            event.setRevenue(price, currency);
            Adjust.trackEvent(event);
        }
    }

    /* (non-Javadoc)
     * @see net.selnevel.gowrap.integrations.CanTrackPurchase#trackPurchase(java.lang.String, java.lang.String,
     * double, java.lang.String, java.lang.String)
     */
    @Override
    public void trackPurchase(String sku, String currency, double price, String purchaseData, String signature) {
        // Purchase data and signature are not passed on to Adjust. Only SKU, currency and price
        // are tracked.
        trackPurchase(sku, currency, price);
    }

    /* (non-Javadoc)
     * @see net.selnevel.gowrap.integrations.CanTrackPurchase#isCurrencyNormalizationRequired()
     */
    @Override
    public boolean isCurrencyNormalizationRequired() {
        return false;
    }

    /* (non-Javadoc)
     * @see net.selnevel.gowrap.integrations.CanTrackEvent#trackEvent(java.lang.String, java.lang.String)
     */
    @Override
    public void trackEvent(String category, String name) {
        if (isIntegrated()) {
            Adjust.trackEvent(new AdjustEvent(toEventName(category, name)));
        }
    }

    /* (non-Javadoc)
     * @see net.selnevel.gowrap.integrations.CanTrackEvent#trackEvent(java.lang.String, java.lang.String, long)
     */
    @Override
    public void trackEvent(String category, String name, long value) {
        if (isIntegrated()) {
            Adjust.trackEvent(new AdjustEvent(toEventName(category, name)));
        }
    }

}

/*
 * Sends purchases and events to a Kochava Feature tracker as JSON payloads, tagging each with the
 * player's guid from GoWrapImpl when one exists. init must run before any tracking call, because
 * it builds the tracker that the tracking methods use. Events whose names start with the
 * tutorial-step or achievement prefix are split into a base event name plus a parameter that
 * carries the rest of the name. Purchases can be converted to USD through ExchangeRatesProvider,
 * but that path is taken only when normalization is required, and the constant here turns it off.
 */
package net.selnevel.gowrap.integrations.kochava;

import android.content.Context;
import android.util.Log;

import com.kochava.android.tracker.Feature;

import java.util.HashMap;

import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.integrations.AbstractIntegrationSupport;
import net.selnevel.gowrap.integrations.CanTrackEvent;
import net.selnevel.gowrap.integrations.CanTrackPurchase;
import net.selnevel.gowrap.support.ClassUtils;
import net.selnevel.gowrap.support.ExchangeRatesProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class KochavaSupport extends AbstractIntegrationSupport implements
        CanTrackPurchase, CanTrackEvent {

    /**
     * Returned by isCurrencyNormalizationRequired; while it is false, trackPurchase reports prices
     * in their original currency.
     */
    private static final boolean CURRENCY_NORMALIZATION_REQUIRED = false;

    /**
     * Event name used when normalization is required but no USD rate is known for the currency.
     */
    private static final String NON_NORMALIZED_TRANSACTION_EVENT_NAME = "non_normalized_transaction";

    private static final String TUTORIAL_STEP_EVENT_NAME_PREFIX = "TUTORIAL_STEP_";

    private static final String ACHIEVEMENT_UNLOCKED_EVENT_NAME_PREFIX = "ACHIEVEMENT_UNLOCKED_";

    public static final KochavaSupport INSTANCE = new KochavaSupport();

    private String appId;

    private boolean debug;

    private Context context;

    private String purchaseCategory = "purchase";

    private Feature kTracker;

    private KochavaSupport() {
        super("kochava");
    }

    @Override
    public boolean isIntegrated() {
        return ClassUtils.hasClass("com.kochava.android.tracker.Feature");
    }

    public void setPurchaseCategory(String purchaseCategory) {
        this.purchaseCategory = purchaseCategory;
    }

    /**
     * Builds the tracker configuration map. The currency key is added only when a currency is
     * passed, and init passes null.
     */
    private Feature newTracker(String currency) {
        HashMap<String, Object> trackerParams = new HashMap<String, Object>();

        trackerParams.put("kochava_app_id", appId);
        trackerParams.put("debug", debug);

        if (currency != null) {
            trackerParams.put("currency", currency);
        }

        return new Feature(context, trackerParams);
    }

    public void init(Context context, String appId, boolean debug) {
        this.context = context;
        this.appId = appId;
        this.debug = debug;

        kTracker = newTracker(null);
    }

    /**
     * Base JSON object shared by purchase and event payloads; player_id is left out while
     * GoWrapImpl has no guid.
     */
    private JSONObject newPayload() throws JSONException {
        JSONObject params = new JSONObject();

        String guid = GoWrapImpl.INSTANCE.getGuid();

        if (guid != null) {
            params.put("player_id", guid);
        }

        return params;
    }

    @Override
    public void trackPurchase(String itemName, String currencyCode, double price) {
        if (isIntegrated()) {
            try {
                JSONObject params = newPayload();

                if (itemName != null) {
                    params.put("item_id", itemName);
                }

                if (!isCurrencyNormalizationRequired()) {
                    params.put("currency", currencyCode);
                    // The price is sent as text, so 9.99 becomes "9.99".
                    params.put("sum", String.valueOf(price));

                    kTracker.event(purchaseCategory, params.toString());
                } else {
                    Double exchangeRate = ExchangeRatesProvider.INSTANCE
                            .getUsdExchangeRate(currencyCode);

                    if (exchangeRate != null) {
                        params.put("original_currency", currencyCode);
                        params.put("original_sum", String.valueOf(price));
                        params.put("currency", "USD");
                        // Dividing by the rate gives the dollar amount: a price of 100 with a rate
                        // of 0.8 is sent as "125.0" with currency USD, and the input amount and
                        // currency stay under the original_ keys.
                        params.put("sum",
                                String.valueOf(price / exchangeRate.doubleValue()));

                        kTracker.event(purchaseCategory, params.toString());
                    } else {
                        // With no rate, the purchase stays unconverted and is logged under the
                        // separate non-normalized event name instead of the purchase category.
                        params.put("original_currency", currencyCode);
                        params.put("currency", currencyCode);
                        params.put("sum", String.valueOf(price));

                        kTracker.event(NON_NORMALIZED_TRANSACTION_EVENT_NAME,
                                params.toString());
                    }
                }
            } catch (JSONException e) {
                // JSON errors are logged and the purchase is dropped; nothing is thrown to the
                // caller.
                Log.e("goWrap", "Error tracking purchase", e);
            }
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
        return CURRENCY_NORMALIZATION_REQUIRED;
    }

    /**
     * A null category or value leaves its key out of the payload, which is why value is a boxed
     * Long and not a long.
     */
    private JSONObject newEventPayload(String category, Long value)
            throws JSONException {
        JSONObject params = newPayload();

        if (category != null) {
            params.put("event_category", category);
        }

        if (value != null) {
            params.put("sum", String.valueOf(value));
        }

        return params;
    }

    private void doTrackEvent(String category, String name, Long value) {
        if (isIntegrated()) {
            try {
                JSONObject params = newEventPayload(category, value);
                String eventName = name;

                // For "TUTORIAL_STEP_3" the step is "3", and the event name becomes the prefix
                // without its trailing underscore, "TUTORIAL_STEP".
                if (name.startsWith(TUTORIAL_STEP_EVENT_NAME_PREFIX)) {
                    String stepNumber = name
                            .substring(TUTORIAL_STEP_EVENT_NAME_PREFIX.length());

                    eventName = name.substring(0,
                            TUTORIAL_STEP_EVENT_NAME_PREFIX.length() - 1);

                    params.put("tutorial_step", stepNumber);
                } else if (name
                        .startsWith(ACHIEVEMENT_UNLOCKED_EVENT_NAME_PREFIX)) {
                    // In the same way, "ACHIEVEMENT_UNLOCKED_firstWin" gives achievement_name
                    // "firstWin" and event name "ACHIEVEMENT_UNLOCKED".
                    String achievementName = name
                            .substring(ACHIEVEMENT_UNLOCKED_EVENT_NAME_PREFIX.length());

                    eventName = name.substring(0,
                            ACHIEVEMENT_UNLOCKED_EVENT_NAME_PREFIX.length() - 1);

                    params.put("achievement_name", achievementName);
                }

                // A name that matches neither prefix is sent unchanged.
                kTracker.event(eventName, params.toString());
            } catch (JSONException e) {
                Log.e("goWrap", "Error tracking event", e);
            }
        }
    }

    @Override
    public void trackEvent(String category, String name) {
        doTrackEvent(category, name, null);
    }

    @Override
    public void trackEvent(String category, String name, long value) {
        doTrackEvent(category, name, Long.valueOf(value));
    }
}

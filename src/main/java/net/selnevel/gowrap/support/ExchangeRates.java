/*
 * Holder for exchange-rate data; the quotes have a getter, while timestamp and source can only be
 * set.
 */
package net.selnevel.gowrap.support;

import java.util.Map;

/**
 * Exchange rates: units of each currency per US dollar.
 */
public class ExchangeRates {

    private long timestamp;
    private String source;
    /**
     * Each value is units of that currency per dollar: a quote of 110.0 means one US dollar equals
     * 110 units.
     */
    private Map<String, Double> quotes;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Map<String, Double> getQuotes() {
        return quotes;
    }

    public void setQuotes(Map<String, Double> quotes) {
        this.quotes = quotes;
    }

}

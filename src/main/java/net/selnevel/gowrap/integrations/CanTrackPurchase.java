package net.selnevel.gowrap.integrations;

/**
 * Purchase tracking capability. The five-argument form also carries store purchase data and a
 * signature, which an implementation may drop. isCurrencyNormalizationRequired tells callers
 * whether to normalize the currency before tracking.
 */
public interface CanTrackPurchase {

    /**
     * Tracks a store purchase.
     *
     * @param sku
     *            The SKU
     * @param currency
     *            The currency
     * @param price
     *            The price
     */
    public void trackPurchase(String sku, String currency, double price);

    /**
     * Tracks a store purchase with additional purchase data.
     *
     * @param sku
     *            The SKU
     * @param currency
     *            The currency
     * @param price
     *            The price
     * @param purchaseData
     *            Additional purchase data
     * @param signature
     *            Additional signature data
     */
    public void trackPurchase(String sku, String currency, double price, String purchaseData, String signature);

    /**
     * @return <code>true</code> if the purchase currency must be normalized in order to be tracked correctly
     */
    public boolean isCurrencyNormalizationRequired();

}

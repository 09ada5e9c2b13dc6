/*
 * Fetches product details off the main thread and routes the result in onPostExecute.
 * doInBackground gets a signature and calls PurchaseApi.getProductDetails; an IabException is
 * stored in error and the task returns null. Nothing further happens when
 * PurchaseActivity.access$6100 returns true for the status. Otherwise the task retries with
 * another country, posts the details to the activity's handler, or reports a response code and
 * message.
 */
package net.selnevel.gopay.sdk.iab;

import android.os.AsyncTask;

import net.selnevel.gopay.sdk.Country;
import net.selnevel.gopay.sdk.ProductDetails;
import net.selnevel.gopay.sdk.PurchaseApi;

import org.onepf.oms.appstore.googleUtils.IabException;
import org.onepf.oms.appstore.googleUtils.IabResult;

final class ProductDetailsTask extends AsyncTask {
    IabResult error;
    final PurchaseActivity activity;
    /**
     * Passed inverted as the last argument of getProductDetails. When false, an empty method list
     * leads to another attempt under the first offered country.
     */
    final boolean allowCountryRetry;
    final PurchaseCallback callback;

    ProductDetailsTask(PurchaseActivity activity, boolean allowCountryRetry, PurchaseCallback callback) {
        this.activity = activity;
        this.allowCountryRetry = allowCountryRetry;
        this.callback = callback;
    }

    private ProductDetails fetchProductDetails() {
        try {
            String signature = PurchaseApi.fetchSignature();
            return PurchaseApi.getProductDetails(activity.appKey, activity.productSku, activity.payload, signature, !allowCountryRetry);
        } catch (IabException ie) {
            error = ie.getResult();
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchProductDetails();
    }

    @Override
    protected final void onPostExecute(Object details) {
        ProductDetails pd = (ProductDetails) details;
        super.onPostExecute(pd);
        if (pd == null || !PurchaseActivity.access$6100(activity, pd.status)) {
            // Continues only within the retry limit and with a non-null method list. With the flag
            // true, the list must be non-empty; with it false, the list may be empty but countries
            // must not be, because the retry below reads entry 0.
            if (activity.retryCount <= activity.maxRetries &&
                    pd != null &&
                    pd.paymentMethods != null &&
                    (pd.paymentMethods.size() != 0 || !allowCountryRetry) &&
                    (allowCountryRetry || pd.countries != null && pd.countries.size() != 0)) {
                if (pd.paymentMethods.size() == 0 && !allowCountryRetry) {
                    // No payment methods yet: retry with the first offered country
                    activity.retryCount++;
                    PurchaseApi.setCountryCode(((Country) pd.countries.get(0)).getCode());
                    PurchaseActivity.access$5900(activity, callback);
                } else {
                    PurchaseActivity.access$7900(activity);
                    PurchaseApi.setCountryCode(pd.countryCode);
                    activity.handler.post(new ProductDetailsRunnable(this, pd));
                }
            } else {
                // When no IabException was caught, as when the details fail the checks above, a
                // generic -1002 result is reported instead.
                if (error == null) {
                    error = new IabResult(-1002, "GetProductDetails Bad Response!");
                }
                PurchaseActivity.access$5400(activity, error.getResponse(), error.getMessage());
            }
        }
    }
}

/*
 * Holds one shared set of currency quotes for the app, read from a cached rates.json in internal
 * storage and then refreshed by a download written to that same file. Each successful parse swaps
 * in a fully built ExchangeRates, so a failed read keeps whatever was loaded before.
 * getUsdExchangeRate returns null until init has loaded a file at least once.
 */
package net.selnevel.gowrap.support;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRatesProvider {

    public static final ExchangeRatesProvider INSTANCE = new ExchangeRatesProvider();

    private static final String ENDPOINT_URL = "https://rates-content.example/currency/rates.json";

    private ExchangeRates exchangeRates;

    public void init(final Context context) {
        final File dir = new File(context.getFilesDir(), "net/selnevel/gowrap/");
        dir.mkdirs();
        final File ratesFile = new File(dir, "rates.json");
        // The cached copy gives lookups something to answer with before, or without, a successful
        // download.
        if (ratesFile.isFile()) {
            parseExchangeRates(ratesFile);
            if (exchangeRates != null) {
                Log.d("goWrap", "Cached rates loaded");
            }
        }
        try {
            DownloadUtils.download(context, new URL(ENDPOINT_URL), ratesFile, false, new DownloadUtils.Callback() {
                @Override
                public void onDownloadSucceeded() {
                    // The download targets ratesFile, so the new data is parsed from there; if
                    // parsing fails the earlier rates stay in place.
                    if (parseExchangeRates(ratesFile) && exchangeRates != null) {
                        Log.d("goWrap", "New rates downloaded");
                    }
                }
            });
        } catch (MalformedURLException e) {
            Log.e("goWrap", "Exception", e);
        }
    }

    public Double getUsdExchangeRate(String currency) {
        if (currency != null && exchangeRates != null) {
            // Locale.US keeps the upper-casing independent of the device locale, so "usd" always
            // becomes "USD". An unquoted code gives null.
            return exchangeRates.getQuotes().get(currency.toUpperCase(Locale.US));
        } else {
            return null;
        }
    }

    /**
     * Builds a fresh object and assigns the field only after every quote has been read, so it
     * returns true and replaces the rates only on full success. A missing timestamp or source
     * falls back to the optLong and optString defaults. A non-numeric quote makes getDouble throw,
     * and the whole file is discarded.
     */
    private boolean parseExchangeRates(final File file) {
        try {
            JSONObject jsonObject = JSONUtils.read(file);
            ExchangeRates exchangeRates = new ExchangeRates();
            exchangeRates.setTimestamp(jsonObject.optLong("timestamp"));
            exchangeRates.setSource(jsonObject.optString("source"));
            JSONObject quotes = jsonObject.optJSONObject("quotes");
            if (quotes != null) {
                exchangeRates.setQuotes(new HashMap<String, Double>());
                for (Iterator<String> i = quotes.keys(); i.hasNext(); ) {
                    String key = i.next();
                    exchangeRates.getQuotes().put(key, quotes.getDouble(key));
                }
            }
            this.exchangeRates = exchangeRates;
            return true;
        } catch (JSONException e) {
            Log.e("goWrap", "Exception", e);
        } catch (IOException e) {
            Log.e("goWrap", "Exception", e);
        }
        return false;
    }

}

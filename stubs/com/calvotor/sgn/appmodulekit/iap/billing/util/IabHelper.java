// Stand-in for the app's client of the store's billing service (the service can't be had here).
// It answers unpaid: setup succeeds, an inventory query finds no purchases and no products, a
// purchase flow ends in failure with nothing bought, and consuming anything fails (not owned).
// Results arrive on the main thread, as the service's would; one operation runs at a time.
package com.calvotor.sgn.appmodulekit.iap.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	private static final String TAG = "IabHelper";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog;
	private boolean mSetupDone;
	private boolean mDisposed;
	private String mAsyncOperation;
	private int mRequestCode = -1;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * Context and key are dropped here; the sample IabHelper keeps them and uses the key to verify
	 * purchase signatures.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		checkNotDisposed();
		if (mSetupDone) throw new IllegalStateException("IAB helper is already set up.");
		// Setup succeeds here without binding to any billing service; the sample reports failure
		// when billing is unavailable.
		mHandler.post(new Runnable() {
			public void run() {
				mSetupDone = true;
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void dispose() {
		mSetupDone = false;
		mDisposed = true;
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		checkSetupDone("launchPurchaseFlow");
		flagStartAsync("launchPurchaseFlow");
		mRequestCode = requestCode;
		finish(new Runnable() {
			public void run() {
				// Every purchase fails here with response 3; the sample opens the store's purchase
				// screen.
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
						"Nothing can be bought here"), null);
			}
		});
	}

	/** Only results for the request code of the last purchase flow are this helper's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the code is compared here; the sample also reads the result and calls the purchase
		// listener.
		return requestCode == mRequestCode;
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		checkSetupDone("queryInventory");
		flagStartAsync("refresh inventory");
		finish(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
						new Inventory());
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		checkSetupDone("consume");
		flagStartAsync("consume");
		finish(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED,
						"Item not owned: " + purchase.getSku()));
			}
		});
	}

	private void finish(final Runnable report) {
		mHandler.post(new Runnable() {
			public void run() {
				flagEndAsync();
				if (!mDisposed) report.run();
			}
		});
	}

	private void checkNotDisposed() {
		if (mDisposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
	}

	private void checkSetupDone(String operation) {
		checkNotDisposed();
		if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
	}

	private synchronized void flagStartAsync(String operation) {
		if (mAsyncOperation != null) {
			throw new IllegalStateException("Can't start async operation (" + operation
					+ ") because another async operation(" + mAsyncOperation + ") is in progress.");
		}
		mAsyncOperation = operation;
	}

	private synchronized void flagEndAsync() {
		if (mDebugLog) Log.d(TAG, "Ending async operation: " + mAsyncOperation);
		mAsyncOperation = null;
	}
}

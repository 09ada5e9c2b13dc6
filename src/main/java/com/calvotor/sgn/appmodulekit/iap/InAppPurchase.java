/*
 * Wraps an IabHelper billing session in a process-wide singleton that outside code drives through
 * public methods and that reports results through an IAPCallbackInterface taken from the
 * definition factory. The expected order is Create, then IabSetup, then getItemDetails, and only
 * then purchases and consumes, because the helper, the purchase map and the consume queue exist
 * only after setup has started. Owned and newly bought purchases share one map keyed by developer
 * payload, which consume requests, the accessors and the consume listener all read or change.
 * Consume requests go into a locked queue that a background thread drains one purchase per polling
 * period.
 */
package com.calvotor.sgn.appmodulekit.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvotor.sgn.appmodulekit.AppModuleHook;
import com.calvotor.sgn.appmodulekit.CallbackHandleActivityResult;
import com.calvotor.sgn.appmodulekit.CallbackOnCreate;
import com.calvotor.sgn.appmodulekit.CallbackOnResume;
import com.calvotor.sgn.appmodulekit.DefinitionFactoryInterface;
import com.calvotor.sgn.appmodulekit.debug.DebugLog;
import com.calvotor.sgn.appmodulekit.iap.billing.util.Base64;
import com.calvotor.sgn.appmodulekit.iap.billing.util.IabHelper;
import com.calvotor.sgn.appmodulekit.iap.billing.util.IabResult;
import com.calvotor.sgn.appmodulekit.iap.billing.util.Inventory;
import com.calvotor.sgn.appmodulekit.iap.billing.util.Purchase;
import com.calvotor.sgn.appmodulekit.iap.billing.util.SkuDetails;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InAppPurchase implements 
		CallbackOnCreate, 
		CallbackOnResume,	
		CallbackHandleActivityResult {
	// Debug tag, for logging
	private static String TAG = "IAPPlugin";

	/**
	 * Request code passed to launchPurchaseFlow, so the helper can recognise the matching activity
	 * result later.
	 */
	static final int RC_REQUEST = 10001; // arbitrary code

	/**
	 * Source of the public key that IabSetup reads.
	 */
	private IAPDefinitionInterface mDefinition;

	// The helper object
	private IabHelper mHelper;

	// Activity
	private Activity mActivity;
	/**
	 * Application context rather than the activity, so the helper does not hold on to the activity
	 * itself.
	 */
	private Context mContext;

	// Unity receiver object name
	private String mUnityObserver;

	// product id lists
	private List<String> mPid_list = new ArrayList<String>();

	// purchase object hash map
	private Map<String, Purchase> mPurchase;

	// params
	private String mSku;
	/**
	 * Payload of the most recent StartPurchase; the purchase listener uses it as the callback ID
	 * and the map key.
	 */
	private String mPayloadContents;

	// in-app purchase available flag
	private boolean canPayment;

	// my purshase list to comsume
	private List<Purchase> m_purchase_list;

	// consuming asynchronous polling period(msec)
	private int purchase_polling_period = 1000;
	/**
	 * The worker loop runs while this is false.
	 */
	private boolean m_consume_sync_terminate = false;
	/**
	 * Guards against starting a second consume worker thread.
	 */
	private Boolean m_consume_sync_started = false;

	/** =============================================================== */
	/** Singleton Pattern */
	/** =============================================================== */

	private static InAppPurchase m_instance;

	/**
	 * Returns the existing instance if there is one, so a hook passed on a later call is ignored.
	 */
	public static InAppPurchase Create(AppModuleHook hook) {
		if (m_instance == null) {
			m_instance = new InAppPurchase(hook);
		}
		return m_instance;
	}
	

	/**
	 * Releases the billing helper and clears the singleton, so the next Create builds a fresh
	 * instance.
	 */
	public static void Destroy()
	{
		if (m_instance != null)
		{
			m_instance.dispose();
		}
		m_instance = null;
	}

	public static InAppPurchase Instance()
	{
		return m_instance;
	}

	/** =============================================================== */
	/** Callback call operation */
	/** =============================================================== */

	private IAPCallbackInterface mCallback;

	/** =============================================================== */
	/** Constructor */
	/** =============================================================== */

	private InAppPurchase(AppModuleHook hook)
	{
		// The definitions and callback are fetched once here; swapping them later needs a new
		// instance.
		mActivity = hook.getActivity();
		mContext = mActivity.getApplicationContext();
		mDefinition = (IAPDefinitionInterface) hook
				.getDefinitionFactory()
				.getDefinitionForClass(IAPDefinitionInterface.class);
		mCallback = (IAPCallbackInterface) hook
				.getDefinitionFactory()
				.getDefinitionForClass(IAPCallbackInterface.class);
		// Lifecycle callbacks are registered on the global hook instance, not on the hook that was
		// passed in.
		AppModuleHook hookInstance = AppModuleHook.Instance();
		hookInstance.addCallbackOnCreate(this)
					.addCallbackOnResume(this)
					.addCallbackHandleActivityResult(this);
	}

	/** =============================================================== */
	/** static functions */
	/** =============================================================== */

	public static void getUserData() {
	}

	/** =============================================================== */
	/** member functions */
	/** =============================================================== */

	// Setup IAP(if needed)
	public void IabSetup() {
		// Create the helper, passing it our context and the public key to
		// verify signatures with

		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// check key is valid or not
				if (mHelper == null) {
					// Runs on the UI thread; setup is skipped when a helper already exists, and an
					// empty key only logs.
					String key = mDefinition
							.getBase64EncodedPublicKey();

					if (key.length() > 0) {
						IabHelperSetup(key);
					} else {
						DebugLog.i(TAG, "@IabSetup: public key empty");
					}
				}
			}
		});
	}

	// Set Unity receiver object name
	public void setRecieverClass(String name) {
		// Only records the name and logs it; callbacks go through mCallback, not through this
		// name.
		mUnityObserver = name;
		DebugLog.d(TAG, "Observer name = " + mUnityObserver);
	}

	/** =============================================================== */
	/** private member functions */
	/** =============================================================== */

	// Setup IAP with external key
	private void IabHelperSetup(final String key) {

		// A second call is a no-op while a helper exists; after a failed setup, dispose clears
		// mHelper so setup can be tried again.
		if (mHelper == null) {
			DebugLog.d(TAG, "IabHelper Setup: key=" + key);

			// The key lets the helper check purchase signatures.
			mHelper = new IabHelper(mContext, key);
			// enable debug logging (for a production application, you should
			// set this to false).
			mHelper.enableDebugLogging(true);

			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.

			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {

					// On failure the listener sends both the response code and the message, then
					// drops the helper.
					if (!result.isSuccess()) {
						// Oh noes, there was a problem.
						complain("Problem setting up in-app billing: " + result);
						mCallback.onSetupFailed(result.getResponse(),
								result.getMessage());
						dispose();
						return;
					}

					mCallback.onSetupFinished();

				}
			});

			// The map and queue are created at once rather than after setup completes, so consume
			// calls can queue items while setup is still running.
			mPurchase = new LinkedHashMap<String, Purchase>();
			m_purchase_list = new ArrayList<Purchase>();
			m_purchase_list.clear();

			// start consuming asynchronous
			StartConsumeASyncOperation();
		}
	}

	// Start purchase
	public boolean StartPurchase(String product_id,String tid) {
		// These are stored before launching, because the finish listener reads them when the flow
		// returns.
		mSku = product_id;
		mPayloadContents = tid;
		DebugLog.d(TAG, "StartPurchase: " + product_id + " " + tid);
		boolean boStartPurch = false;
		// Any exception, including a null helper before setup, is swallowed and the method returns
		// false.
		try {
			mHelper.launchPurchaseFlow(mActivity, mSku, RC_REQUEST,
					mPurchaseFinishedListener, mPayloadContents);
			boStartPurch = true;
		} catch (Exception e) {
		}
		return boStartPurch;
	}

	// Dispose IabHelper class
	private void dispose() {
		DebugLog.d(TAG, "Destroying helper.");
		if (mHelper != null) {
			mHelper.dispose();
		}
		// mHelper is nulled even when it was already null, which lets IabHelperSetup build a new
		// helper.
		mHelper = null;
	}

	// Check in-app purchase is permitted
	public boolean canMakePayments() {
		return canPayment;
	}

	// Consume purchases
	public boolean consumePurchase(String payloadID) {
		// Returns false without queuing when setup has not run, or when the payload is not a known
		// purchase.
		if (mHelper == null || mActivity == null)
			return false;
		Purchase purchase = mPurchase.get(payloadID);
		if (purchase == null)
			return false;
		// The same lock is held by the worker, so adding never races its removal from the head of
		// the queue.
		synchronized (m_purchase_list) {
			DebugLog.d(TAG, "Add: " + purchase.getDeveloperPayload());
			m_purchase_list.add(purchase);
		}
		return true;
	}

	/**
	 * Consumes directly instead of through the queue, and stops at the first exception, leaving
	 * later entries unconsumed.
	 */
	public void consumePurchaseAll() {
		for (Map.Entry<String, Purchase> entry : mPurchase.entrySet()) {
			Purchase purchase = entry.getValue();
			try {
				mHelper.consumeAsync(purchase, mOnConsumeFinishedListener);
			} catch (Exception e) {
				break;
			}
		}
	}

	// Get pruduct list on Google Play Server
	public void getItemDetails(String product_ids) {

		DebugLog.d(TAG, "pid_lists: " + product_ids);

		// The input is comma-separated with no trimming; for example "a,b" queries the IDs "a" and
		// "b".
		String[] arr = product_ids.split(",");

		// The list is replaced rather than extended, and the inventory listener iterates it, so
		// only the latest query's IDs are reported.
		mPid_list.clear();
		for (String s : arr) {
			mPid_list.add(s);
		}

		try {
			// Passing true asks the helper for product details as well as owned purchases.
			mHelper.queryInventoryAsync(true, mPid_list, mGotInventoryListener);
		} catch (Exception e) {

		}
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			DebugLog.d(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			DebugLog.d(TAG, "Query inventory was successful.");

			// get ownding purchase information
			List<Purchase> purchaseList = inventory.getAllPurchases();
			if (purchaseList != null) {
				for (Purchase purchase : purchaseList) {
					DebugLog.d(TAG, purchase.getSku() + " owned. tid:"
							+ purchase.getDeveloperPayload());
					// Owned purchases are keyed by developer payload, so two purchases that share
					// a payload leave only the later one in the map.
					mPurchase.put(purchase.getDeveloperPayload(), purchase);
				}
			}

			// The result has the form {"detail":[{"product_id","name","price"},...]}, with IDs
			// that were not found left out.
			JSONObject rootObj = new JSONObject();
			JSONArray detailArray = new JSONArray();

			try {
				rootObj.put("detail", detailArray);

				for (String pid : mPid_list) {
					SkuDetails skuDetail = inventory.getSkuDetails(pid);
					if (skuDetail != null) {
						DebugLog.d(TAG, skuDetail.getSku() + ":"
								+ skuDetail.getTitle() + ":"
								+ skuDetail.getPrice());

						JSONObject objDetail = new JSONObject();
						objDetail.put("product_id", skuDetail.getSku());
						objDetail.put("name", skuDetail.getTitle());
						objDetail.put("price", skuDetail.getPrice());
						detailArray.put(objDetail);
					} else {
						DebugLog.d(TAG, pid + " not found.");
					}
				}

				String list;

				// The JSON is URL-encoded as UTF-8 before it is passed to the callback.
				list = URLEncoder.encode(rootObj.toString(), "UTF-8");

				DebugLog.d(TAG, "itemlist: " + list);
				mCallback.onUpdatedProductList(list);

				// update flag
				canPayment = true;

			} catch (Exception e) {

			}
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			DebugLog.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);

			// On failure the callback receives the payload from the last StartPurchase, not one
			// read from the purchase.
			if (result.isFailure()) {
				mCallback.onPurchaseFailure(mPayloadContents);
				return;
			}

			DebugLog.d(TAG, "Purchase successful.");
			DebugLog.d(TAG, "Json: " + purchase.getOriginalJson());

			try {
				// The callback runs before the map is updated, so if the callback throws, the
				// purchase is not stored.
				mCallback.onPurchaseSuccess(mPayloadContents);
				mPurchase.put(mPayloadContents, purchase);
			} catch (Exception jse) {

			}
		}
	};

	// Listener that's called when we finish consuming
	IabHelper.OnConsumeFinishedListener mOnConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			// Removal uses the purchase's own developer payload, which matches the key used by
			// both the inventory and purchase listeners.
			String id = purchase.getDeveloperPayload();
			mPurchase.remove(id);
		}
	};

	/** =============================================================== */
	/** Callback Handling */
	/** =============================================================== */

	@Override
	public void onCreate(Activity activity, DefinitionFactoryInterface definition_factory) 
	{
		DebugLog.d(TAG, "@onCreate");
		// Payments start disabled until a product query succeeds.
		canPayment = false;
	}

	@Override
	public void onResume()
	{
		DebugLog.d(TAG, "@onResume");
		getUserData();
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		DebugLog.d(TAG, "@handleActivityResult");
		boolean handled = false;
		try {
			// Returns false when the helper is null or throws.
			handled = mHelper.handleActivityResult(requestCode, resultCode,
					data);
		} catch (Exception e) {

		}
		return handled;
	}

	/**
	 * set listener async purchase operation
	 * */
	private void StartConsumeASyncOperation() {
		// Only the first call starts a thread; the flag is reset when the loop exits.
		synchronized (m_consume_sync_started) {
			if (m_consume_sync_started == false) {
				m_consume_sync_started = true;

				(new Thread(new Runnable() {
					public void run() {
						do {
							synchronized (m_purchase_list) {
								try {
									// Each tick consumes at most the head of the queue, so three
									// queued purchases take about three polling periods.
									if (m_purchase_list.size() > 0) {
										Purchase p = m_purchase_list.get(0);
										mHelper.consumeAsync(p,
												mOnConsumeFinishedListener);
										// Removal follows consumeAsync, so if the helper throws
										// IllegalStateException the purchase stays queued and is
										// retried on the next tick.
										m_purchase_list.remove(0);
										DebugLog.d(TAG,
												"Consume: "
														+ p.getDeveloperPayload());
									}
								} catch (IllegalStateException e) {

								}
							}
							try {
								// The sleep happens outside the lock, so consumePurchase can add
								// items while the worker waits.
								Thread.sleep(purchase_polling_period);
							} catch (InterruptedException e) {

							}
						} while (m_consume_sync_terminate == false);
						m_consume_sync_started = false;
					}
				})).start();
			}
		}
	}


	/** =============================================================== */
	/** Utility functions */
	/** =============================================================== */

	private void complain(String message) {
		alert("Error: " + message);
	}

	private void alert(String message) {
		DebugLog.w(TAG, message);
	}

	public int getPurchaseNum() {
		return mPurchase.size();
	}

	/**
	 * Keys come back in the map's insertion order; an index out of range, for example 2 when the
	 * map has two entries, returns "".
	 */
	public String getPurchaseID(int index) {
		List<String> arr = new ArrayList<String>(mPurchase.keySet());
		return (index >= 0 && index < arr.size()) ? arr.get(index) : "";
	}

	/**
	 * Returns null when the payload is unknown or encoding fails.
	 */
	public String getTransactionString(String pid) {

		String list = null;
		Purchase purchase = mPurchase.get(pid);
		if (purchase != null) {
			JSONObject jsonData = new JSONObject();
			try {
				// Both the purchase JSON and the signature are Base64-encoded from the platform
				// default charset bytes, then wrapped with the SKU and URL-encoded as UTF-8.
				String data = Base64.encode(purchase.getOriginalJson()
						.getBytes());
				String signature = Base64.encode(purchase.getSignature()
						.getBytes());
				jsonData.put("data", data);
				jsonData.put("signature", signature);
				jsonData.put("product_id", purchase.getSku());
				list = URLEncoder.encode(jsonData.toString(), "UTF-8");
			} catch (Exception e) {

			}

		}
		return list;
	}

	public IAPCallbackInterface getCallback()
	{
		return mCallback;
	}
}

/*
 * Forwards billing events to one Unity scene object through UnityPlayer.UnitySendMessage, using an
 * object name and a method name for each event. setRecieverClass must run before any event
 * arrives, because every callback reads those names from the fields it sets.
 */
package com.calvotor.sgn.appmodulekit.iap;

import com.calvotor.sgn.appmodulekit.debug.DebugLog;
import com.unity3d.player.UnityPlayer;

public class IAPCallbackUnity implements IAPCallbackInterface
{
	/**
	 * Tag used only for the debug log written when the receiver names are set.
	 */
	private static String TAG = "Unity:IAP";

	private String mCbPurchaseDeferred;
	private String mCbPurchaseFailure;
	private String mCbPurchaseRestore;
	private String mCbPurchaseSuccess;
	private String mCbSetupFailed;
	private String mCbSetupFinished;
	private String mCbUpdateProductList;
	private String mUnityObserver;

	
	@Override
	public void onPurchaseFailure(String paylodID)
	{
		UnityPlayer.UnitySendMessage(mUnityObserver, mCbPurchaseFailure,paylodID);
	}

	@Override
	public void onPurchaseSuccess(String paylodID)
	{
		UnityPlayer.UnitySendMessage(mUnityObserver, mCbPurchaseSuccess, paylodID);
	}

	@Override
	public void onSetupFailed(int code, String msg)
	{
		// Only the message string reaches Unity; the numeric response code is not forwarded.
		UnityPlayer.UnitySendMessage(mUnityObserver, mCbSetupFailed, msg);
	}

	@Override
	public void onSetupFinished()
	{
		// Setup completion carries no data, so an empty string fills the message argument that
		// UnitySendMessage requires.
		UnityPlayer.UnitySendMessage(mUnityObserver, mCbSetupFinished, "");
	}


	@Override
	public void onUpdatedProductList(String encodedJson)
	{
		UnityPlayer.UnitySendMessage(mUnityObserver, mCbUpdateProductList, encodedJson);
	}

	/**
	 * set unity callback class
	 */
	public void setRecieverClass(String name,
			String success, String failed,String updated,
			String purchase_done, String purchase_failed, String purchase_restore, String purchase_deferred)
	{
	
	    // Arguments map by position: name is the receiving object, success and failed are the
	    // setup outcomes, updated receives the product list, and purchase_done and purchase_failed
	    // receive the purchase outcomes.
	    mUnityObserver = name;
	    mCbSetupFinished = success;
	    mCbSetupFailed = failed;
	    mCbUpdateProductList = updated;
	    mCbPurchaseSuccess = purchase_done;
	    mCbPurchaseFailure = purchase_failed;
	    mCbPurchaseRestore = purchase_restore;
	    mCbPurchaseDeferred = purchase_deferred;
	    
		DebugLog.d(TAG,"Observer name = " + mUnityObserver);
	}

}

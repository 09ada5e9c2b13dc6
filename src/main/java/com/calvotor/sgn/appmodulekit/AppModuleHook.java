/*
 * Process-wide registry that fans activity lifecycle events out to registered module callbacks.
 * Create builds the single instance once from an activity and a definition factory; modules then
 * add callbacks, and the lifecycle methods here run them in the order they were added. Destroy
 * clears the instance so that a later Create builds a fresh one.
 */
package com.calvotor.sgn.appmodulekit;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppModuleHook {
	private static String TAG = "AppModuleKit";

	Activity mActivity;
	DefinitionFactoryInterface mDefinitionFactory;

	List<CallbackOnCreate> onCreateList;
	List<CallbackOnResume> onResumeList;
	List<CallbackOnPause> onPauseList;

	List<CallbackHandleIntent> handleIntentList;
	List<CallbackHandleActivityResult> handleActivityResultList;

	private AppModuleHook(Activity activity, DefinitionFactoryInterface factory) {
		mActivity = activity;
		mDefinitionFactory = factory;

		onCreateList = new ArrayList<CallbackOnCreate>();
		onResumeList = new ArrayList<CallbackOnResume>();
		onPauseList = new ArrayList<CallbackOnPause>();

		handleIntentList = new ArrayList<CallbackHandleIntent>();
		handleActivityResultList = new ArrayList<CallbackHandleActivityResult>();
	}

	/**
	 * Later calls return the existing instance and ignore their arguments, so the first activity
	 * and factory stay in use until Destroy.
	 */
	public static AppModuleHook Create(Activity activity, DefinitionFactoryInterface factory) {
		if (m_instance == null) {
			m_instance = new AppModuleHook(activity, factory);
		}
		return m_instance;
	}

	public static void Destroy() {
		if (m_instance != null) {
			m_instance.dispose();
		}
		m_instance = null;
	}

	/**
	 * null before Create and after Destroy.
	 */
	public static AppModuleHook Instance() {
		return m_instance;
	}

	private void dispose() {
	}

	/**
	 * Each add method returns this so registrations can chain; a null callback throws
	 * NullPointerException from the log call before anything is added.
	 */
	public AppModuleHook addCallbackHandleActivityResult(CallbackHandleActivityResult callback) {
		Log.d(TAG, "addHandleActivityResult:" + callback.getClass().getName());
		handleActivityResultList.add(callback);
		return this;
	}

	public AppModuleHook addCallbackHandleIntent(CallbackHandleIntent callback) {
		Log.d(TAG, "addCallbackHandleIntent:" + callback.getClass().getName());
		handleIntentList.add(callback);
		return this;
	}

	public AppModuleHook addCallbackOnCreate(CallbackOnCreate callback) {
		Log.d(TAG, "addCallbackOnCreate:" + callback.getClass().getName());
		onCreateList.add(callback);
		return this;
	}

	public AppModuleHook addCallbackOnPause(CallbackOnPause callback) {
		Log.d(TAG, "addCallbackOnPause:" + callback.getClass().getName());
		onPauseList.add(callback);
		return this;
	}

	public AppModuleHook addCallbackOnResume(CallbackOnResume callback) {
		Log.d(TAG, "addCallbackOnResume:" + callback.getClass().getName());
		onResumeList.add(callback);
		return this;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public DefinitionFactoryInterface getDefinitionFactory() {
		return mDefinitionFactory;
	}

	/**
	 * Stops at the first callback returning true and reports true; callbacks after it do not see
	 * the result. false means none claimed it, including when none is registered.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
		for (CallbackHandleActivityResult cb : handleActivityResultList) {
			if (cb.handleActivityResult(requestCode, resultCode, intent) == true) {
				return true;
			}
		}
		return false;
	}

	public void handleIntent(Intent intent) {
		for (CallbackHandleIntent cb : handleIntentList) {
			cb.handleIntent(intent);
		}
	}

	public void onCreate() {
		for (CallbackOnCreate cb : onCreateList) {
			// Every onCreate callback gets the same activity and factory that were passed to
			// Create.
			cb.onCreate(mActivity, mDefinitionFactory);
		}
	}

	public void onPause() {
		for (CallbackOnPause cb : onPauseList) {
			cb.onPause();
		}
	}

	public void onResume() {
		for (CallbackOnResume cb : onResumeList) {
			cb.onResume();
		}
	}

	private static AppModuleHook m_instance;
}

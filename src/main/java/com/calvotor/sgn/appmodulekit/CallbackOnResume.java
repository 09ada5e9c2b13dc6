/*
 * Callback interface with a no-argument onResume hook, the counterpart of CallbackOnPause.
 */
package com.calvotor.sgn.appmodulekit;

public interface CallbackOnResume {
	public void onResume();
}

/*
 * Callback interface with a no-argument onPause hook that takes no activity or state.
 */
package com.calvotor.sgn.appmodulekit;

public interface CallbackOnPause {
	public void onPause();
}

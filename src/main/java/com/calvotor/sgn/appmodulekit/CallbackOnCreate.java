package com.calvotor.sgn.appmodulekit;

import android.app.Activity;

/**
 * Called from AppModuleHook.onCreate with the activity and factory given to AppModuleHook.Create.
 */
public interface CallbackOnCreate {
	public void onCreate(Activity activity, DefinitionFactoryInterface factory);
}

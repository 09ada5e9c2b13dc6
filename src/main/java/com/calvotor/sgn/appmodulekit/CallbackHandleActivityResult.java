package com.calvotor.sgn.appmodulekit;

import android.content.Intent;

/**
 * Returns true when the result was this callback's; AppModuleHook then stops asking the others.
 */
public interface CallbackHandleActivityResult {
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}

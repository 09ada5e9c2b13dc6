/*
 * Callback interface taking an Intent; unlike CallbackHandleActivityResult it returns nothing.
 */
package com.calvotor.sgn.appmodulekit;

import android.content.Intent;

public interface CallbackHandleIntent {
	public void handleIntent(Intent intent);
}

/*
 * Wraps android.util.Log so that messages are written only while the installed definition reports
 * debug output enabled. SetDefinition must run before any logging call, since every method
 * dereferences the definition and would otherwise throw NullPointerException.
 */
package com.calvotor.sgn.appmodulekit.debug;

import android.util.Log;

public class DebugLog {
	/**
	 * Shared by all callers; the most recent SetDefinition call replaces it.
	 */
	static DebugLogDefinitionInterface smDefinition;
	
	public static void SetDefinition(DebugLogDefinitionInterface def) {
		smDefinition = def;
	}
	
	public static void d(String tag, String msg) {
		// The flag is read on every call, so toggling it affects the next message without
		// reinstalling the definition.
		if (smDefinition.isDispDebug()) {
			Log.d(tag, msg);
		}
	}
	
	public static void d(String tag, String msg, Throwable tr) {
		if (smDefinition.isDispDebug()) {
			Log.d(tag, msg, tr);
		}
	}
	
	public static void e(String tag, String msg) {
		if (smDefinition.isDispDebug()) {
			Log.e(tag, msg);
		}
	}
	
	public static void e(String tag, String msg, Throwable tr) {
		if (smDefinition.isDispDebug()) {
			Log.e(tag, msg, tr);
		}
	}
	
	public static void i(String tag, String msg) {
		if (smDefinition.isDispDebug()) {
			Log.i(tag, msg);
		}
	}
	
	public static void i(String tag, String msg, Throwable tr) {
		if (smDefinition.isDispDebug()) {
			Log.i(tag, msg, tr);
		}
	}
	
	public static void v(String tag, String msg) {
		if (smDefinition.isDispDebug()) {
			Log.v(tag, msg);
		}
	}
	
	public static void v(String tag, String msg, Throwable tr) {
		if (smDefinition.isDispDebug()) {
			Log.v(tag, msg, tr);
		}
	}
	
	public static void w(String tag, String msg) {
		if (smDefinition.isDispDebug()) {
			Log.w(tag, msg);
		}
	}
	
	public static void w(String tag, String msg, Throwable tr) {
		if (smDefinition.isDispDebug()) {
			Log.w(tag, msg, tr);
		}
	}
}

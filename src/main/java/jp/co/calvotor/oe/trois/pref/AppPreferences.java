package jp.co.calvotor.oe.trois.pref;

/**
 * The debug switch that jp.co.calvotor.oe.trois.Log reads on each call.
 */
public class AppPreferences
{
	public static boolean isDebug = false;
}

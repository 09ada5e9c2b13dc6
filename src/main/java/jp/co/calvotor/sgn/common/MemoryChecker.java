/*
 * Reports device free memory and this process's memory use via ActivityManager. The first activity
 * given to instance() creates the one shared object, and the constructor stores this process's pid
 * for every later query.
 */
package jp.co.calvotor.sgn.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

public class MemoryChecker
{
	private static MemoryChecker m_instance;
	private Activity mActivity;
	private ActivityManager mAm;
	private int[] pids= new int[1];
	private Debug.MemoryInfo[] dmi = new Debug.MemoryInfo[1];
	private ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	
	public MemoryChecker(Activity activity){
		mActivity  = activity;
		mAm = (ActivityManager)mActivity.getSystemService(Context.ACTIVITY_SERVICE);
		pids[0] = android.os.Process.myPid();
	}
	
	/**
	 * インスタンスの返却
	 * @return instance
	 */
	public static MemoryChecker instance(Activity activity){
		if(m_instance == null)
			m_instance = new MemoryChecker(activity);
		return m_instance;
	}
	
	/**
	 * 空きメモリ取得
	 */
	public int _getFreeMemory()
	{
		mAm.getMemoryInfo(mi);
		// availMem is in bytes as a long. Values above Integer.MAX_VALUE are clamped to 2147483647
		// rather than wrapping negative.
		return (int)Math.min(mi.availMem, Integer.MAX_VALUE);
		
	}
	/**
	 * アプリケーションが占有しているメモリの数
	 */
	public int _getProcessMemory()
	{
		dmi=mAm.getProcessMemoryInfo(pids);
		// Only one pid is queried, so element 0 is this process; the result is total PSS in
		// kilobytes.
		return dmi[0].getTotalPss();
	}
}

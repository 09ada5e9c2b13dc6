/*
 * Reports device free memory and this process's memory use through ActivityManager. instance()
 * returns one shared object created with the first activity passed to it. The constructor records
 * the current pid once, so process queries reuse it.
 */
package jp.co.calvotor.oe.trois;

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
		// availMem is a byte count held in a long. It is clamped so that anything above 2147483647
		// bytes reads as exactly that value.
		return (int)Math.min(mi.availMem, Integer.MAX_VALUE);
		
	}
	/**
	 * アプリケーションが占有しているメモリの数
	 */
	public int _getProcessMemory()
	{
		dmi=mAm.getProcessMemoryInfo(pids);
		// The query covers only the single pid in the array, so element 0 is this process;
		// getTotalPss is in kilobytes.
		return dmi[0].getTotalPss();
	}
}

/*
 * Queues intents delivered to the activity and, on request, adds each new view-intent data string
 * to a delimited list kept in shared preferences. Create builds the single instance and registers
 * it for pause and intent callbacks. handleIntent queues intents, analyzeCustomScheme hands the
 * queue to a background thread, and onPause clears the ready flag. Callers poll isReady to learn
 * when the pass has finished.
 */
package com.calvotor.sgn.appmodulekit.atom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.calvotor.sgn.appmodulekit.AppModuleHook;
import com.calvotor.sgn.appmodulekit.CallbackHandleIntent;
import com.calvotor.sgn.appmodulekit.CallbackOnPause;
import com.calvotor.sgn.appmodulekit.debug.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class AtomHandler implements CallbackOnPause, CallbackHandleIntent {
	private static String TAG = "AtomHandler";
	
	private Activity mActivity;
	private Context mContext;
	private AtomDefinitionInterface mDefinition;
    
	/**
	 * Filled by handleIntent and cleared by analyzeCustomScheme once a snapshot has gone to the
	 * worker.
	 */
	private List<Intent> mIntentList;
	/**
	 * Becomes true when a pass ends or finds nothing queued, and false on every pause.
	 */
	private boolean mReady;
	
	public boolean isReady() {
		return mReady;
	}
	
	private static AtomHandler m_instance = null;
	/**
	 * Returns any existing instance, so a later hook is ignored until Destroy runs.
	 */
	public static AtomHandler Create(AppModuleHook hook) {
		if(m_instance==null) {
			m_instance = new AtomHandler(hook);
        }
		return m_instance;
	}
	
	public static void Destroy() {
		if(m_instance!=null) {
			m_instance.dispose();
        }
		m_instance=null;
	}
	
	public static AtomHandler Instance() {
		return m_instance;
	}
	
	
	private void dispose() {
	}
	
    private AtomHandler(AppModuleHook hook) {
		mActivity = hook.getActivity();
		mContext = mActivity.getApplicationContext();
		mDefinition=(AtomDefinitionInterface)hook.getDefinitionFactory().getDefinitionForClass(AtomDefinitionInterface.class);
		mIntentList = new ArrayList<Intent>();
		mReady=false;
		AppModuleHook.Instance()
		.addCallbackOnPause(this)
		.addCallbackHandleIntent(this);
	}
	@Override
	public void handleIntent(Intent intent) {
		DebugLog.d(TAG, "handleIntent");
		// cloneFilter keeps action, data, type and categories but drops extras, which the analysis
		// never reads.
		mIntentList.add(intent.cloneFilter());
	}
	@Override
	public void onPause() {
		mReady=false;
	}
	
	public String getPreferencesKey() {
		// Example: package com.example.game gives com.example.game.v2.playerprefs.
		return mActivity.getPackageName()+".v2.playerprefs";
	}
	
	public String getSchemeListString() {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(
				getPreferencesKey(),
				Context.MODE_PRIVATE
			);
		String r="";
		try {
			// Key and value are URI-encoded on write, so they are decoded here. A non-string value
			// under the key throws ClassCastException and leaves the result empty.
			r=Uri.decode( sharedPrefs.getString(Uri.encode(mDefinition.getPrefsKeyCustomScheme()),Uri.encode("")) );
		} catch (ClassCastException e) {}
		return r;
	}
	
	public void setSchemeListString( String s ) {
		SharedPreferences sharedPrefs = mContext.getSharedPreferences(
				getPreferencesKey(),
				Context.MODE_PRIVATE
			);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString( Uri.encode( mDefinition.getPrefsKeyCustomScheme() ), Uri.encode( s ) );
		DebugLog.i(TAG,"put{\""+mDefinition.getPrefsKeyCustomScheme()+"\":\""+s+"\"}");
		editor.commit();
	}
	
	
	public boolean analyzeCustomScheme() {
		if(mIntentList.size()>0){
			// The worker gets its own array because mIntentList is cleared right after the thread
			// starts.
			final Intent[] intentList_f = new Intent[mIntentList.size()];
			for (int j = 0; j < mIntentList.size(); j++) {
				intentList_f[j] = mIntentList.get(j);
			}
			Thread worker=new Thread(new Runnable() {
				@Override
				public void run() {
					// 類似intent確認
					for (Intent i : intentList_f) {
						DebugLog.i(TAG,"action=" + i.getAction());
						if(i.getAction()!=null){
							if (i.getAction().equals(Intent.ACTION_VIEW)) {
								DebugLog.i(TAG,"scheme=" + i.getScheme());
								if(i.getScheme()!=null){
									DebugLog.i(TAG,"scheme match; processing");
									
									// 文字列取得
									String sCustomScheme=i.getDataString();
									// Two workers must not both read the list before either writes it back.
									synchronized (AtomHandler.this) {
										String sSchemeList = getSchemeListString();

										// 登録済みか確認
										boolean isNew=true;
										// split treats the delimiter as a regular expression.
										for(String s : sSchemeList.split(mDefinition.getCustomSchemeDelimiter())){
											if(s.equals(sCustomScheme)) {
												DebugLog.i(TAG,"scheme already exists.");
												isNew=false;
												break;
											}
										}
										if(isNew){
											// 追加して保存
											if(!sSchemeList.isEmpty()) sSchemeList += mDefinition.getCustomSchemeDelimiter();
											sSchemeList += sCustomScheme;
											setSchemeListString(sSchemeList);
										}
									}
								}
							}
						}
					}
					// Set only after every queued intent has been checked and saved.
					mReady=true;
				}
			});	
        	worker.start();
			mIntentList.clear();
		}
		else {
			// Nothing is queued, so there is nothing to save and the pass is ready at once.
			mReady=true;
		}
		return true;
    }

}

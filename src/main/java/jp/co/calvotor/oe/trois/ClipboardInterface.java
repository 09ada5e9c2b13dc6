/*
 * Copies a string to the system clipboard for a Unity game, using the older android.text
 * ClipboardManager on the UI thread of Unity's current activity. instance() lazily creates one
 * shared object, but the activity passed to it is not kept. The text is stored in a field until
 * the posted task reads it.
 */
package jp.co.calvotor.oe.trois;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;

import com.unity3d.player.UnityPlayer;

/**
 * クリップボードアクセス用インターフェース.
 */
public class ClipboardInterface
{
	/** シングルトンインスタンス */
	private static ClipboardInterface m_instance;
	
	/** クリップボードのメッセージ */
	protected String mClipborad_msg;
	
	/**
	 * コンストラクタ.
	 * 
	 * @param activity
	 *            アクティビティ
	 */
	public ClipboardInterface(Activity activity) {
	}
	
	/**
	 * インスタンス取得.
	 * 
	 * @param activity
	 *            アクティビティ
	 */
	public static ClipboardInterface instance(Activity activity) {
		if (m_instance == null) {
			m_instance = new ClipboardInterface(activity);
		}
		return m_instance;
	}
	
	/**
	 * クリップボードへのセット。
	 * 
	 * @param msg
	 *            メッセージ
	 */
	public void setTextToClipBoard(final String msg) {
		// The posted task reads this field when it runs, not when it is posted. A second call made
		// before then changes the text that both tasks copy.
		mClipborad_msg = msg;
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable()
		{
			@SuppressWarnings("deprecation")
			public void run() {
				// The clipboard service is fetched through the application context rather than the
				// activity itself.
				ClipboardManager clipboard = (ClipboardManager) activity.getApplicationContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// テキストを設定する
				clipboard.setText(mClipborad_msg);
			}
		});
	}
	
	/**
	 * 定数クラス.
	 */
	public static class ConstantValue
	{
		/** クリップボードのTAG */
		static final String CLIPBOARD_TAG = "GCInviteCode";
	}
	
}

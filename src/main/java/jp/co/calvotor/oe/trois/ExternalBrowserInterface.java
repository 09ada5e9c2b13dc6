/*
 * Opens a URL outside the app by sending an ACTION_VIEW intent from the activity given when the
 * shared instance is first made. Later instance() calls return that same instance and ignore their
 * argument.
 */
package jp.co.calvotor.oe.trois;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 外部ブラウザをアクセス用インターフェース.
 */
public class ExternalBrowserInterface {

	/** シングルトンインスタンス */
	private static ExternalBrowserInterface m_instance;

	/** アクティビティ */
	private Activity m_Activity = null;

	/**
	 * コンストラクタ.
	 * 
	 * @param activity
	 *            アクティビティ
	 */
	public ExternalBrowserInterface(Activity activity) {
		m_Activity = activity;
	}

	/**
	 * インスタンス取得.
	 * 
	 * @param activity
	 *            アクティビティ
	 */
	public static ExternalBrowserInterface instance(Activity activity) {
		if (m_instance == null) {
			m_instance = new ExternalBrowserInterface(activity);
		}
		return m_instance;
	}

	/**
	 * 外部ブラウザで開く.
	 * 
	 * @param url
	 *            完全URL(例 http://www.yahoo.co.jp/)
	 */
	public void openURL(String url) {
		// Uri.parse does not validate the string. If no installed app can handle the URI,
		// startActivity throws ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		m_Activity.startActivity(intent);
	}
}

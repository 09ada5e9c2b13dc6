package jp.co.calvotor.oe.trois;

import jp.co.calvotor.oe.trois.pref.AppPreferences;

/*
				# Log.d#デバッグ出力
				Log.e#エラーのみの出力
				Log.i#情報の出力
				Log.v#詳細なログの出力
				Log.w#警告の出力 
				 */

/**
 * ログ出力用クラス.
 * <p>
 * android.util.Logのラッパークラスとして、デバッグ中のみログを出力します。
 */
public class Log
{

	/**
	 * デバッグ出力<br>
	 * 新規のアプリ内部の動作で、これから動き出す項目や動き出したことを報告する項目に対して使用.<br>
	 * 画面描画に関することは、ログに出さないこと.
	 * 
	 * @param tag
	 *            タグ名
	 * @param msg
	 *            メッセージ
	 */
	public static void d(String tag, String msg) {
		// Every method checks AppPreferences.isDebug on each call, so switching it takes effect at
		// once; the caller still builds the message string even when nothing is printed.
		if (AppPreferences.isDebug) {
			android.util.Log.d(tag, msg);
		}
	}
	
	/**
	 * デバッグ出力<br>
	 * 新規のアプリ内部の動作で、これから動き出す項目や動き出したことを報告する項目に対して使用<br>
	 * 画面描画に関することは、ログに出さないこと.
	 * 
	 * @param tag
	 *            タグ名
	 * @param msg
	 *            メッセージ
	 * @param tr
	 *            スロータブル
	 */
	public static void d(String tag, String msg, Throwable tr) {
		// The throwable is passed through so its stack trace is printed, only in debug.
		if (AppPreferences.isDebug) {
			android.util.Log.d(tag, msg, tr);
		}
	}
	
	/**
	 * エラーのみの出力<br>
	 * 正常に処理できなかった場合、コード中のダミーリターンややり直しなど特殊な処理で正常に動作しているように見える場合に使用.
	 * 
	 * @param tag
	 *            タグ名
	 * @param msg
	 *            メッセージ
	 */
	public static void e(String tag, String msg) {
		// Errors are also dropped when the debug flag is off, so nothing here reaches release
		// logs.
		if (AppPreferences.isDebug) {
			android.util.Log.e(tag, msg);
		}
	}
	
	/**
	 * エラーのみの出力<br>
	 * 正常に処理できなかった場合、コード中のダミーリターンややり直しなど特殊な処理で正常に動作しているように見える場合に使用.
	 * 
	 * @param tag
	 *            タグ名
	 * @param msg
	 *            メッセージ
	 * @param tr
	 *            スロータブル
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (AppPreferences.isDebug) {
			android.util.Log.e(tag, msg, tr);
		}
	}
	
	/**
	 * 情報の出力<br>
	 * サーバーとの通信やデータのキャッシュや読み込み、イベントなどの項目に使用.
	 * 
	 * @param tag
	 *            タグ名
	 * @param msg
	 *            メッセージ
	 */
	public static void i(String tag, String msg) {
		if (AppPreferences.isDebug) {
			android.util.Log.i(tag, msg);
		}
	}
	
	/**
	 * 詳細なログの出力.
	 * 
	 * @param tag
	 *            タグ名
	 * @param msg
	 *            メッセージ
	 */
	public static void v(String tag, String msg) {
		if (AppPreferences.isDebug) {
			android.util.Log.v(tag, msg);
		}
	}
	
	/**
	 * 警告の出力<br>
	 * 入力チェックなどにより正常な処理がスキップされている項目に使用.
	 * 
	 * @param tag
	 *            タグ名
	 * @param msg
	 *            メッセージ
	 */
	public static void w(String tag, String msg) {
		if (AppPreferences.isDebug) {
			android.util.Log.w(tag, msg);
		}
	}
	
}

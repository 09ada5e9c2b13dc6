/*
 * Copies text to the clipboard for a Unity game, choosing by OS version. Before Honeycomb it uses
 * the android.text clipboard; on Honeycomb or later it uses ClipData. Both paths post the work to
 * the UI thread of UnityPlayer.currentActivity. The runnable captures the text, so each call
 * copies its own string.
 */
package jp.co.calvotor.sgn.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipData.Item;
import android.content.ClipDescription;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

/**
 * クリップボードアクセス用インターフェース.
 */
public class ClipboardInterface
{
	/**
	 * クリップボードへのセット。
	 * 
	 * @param text
	 *            メッセージ
	 */
	@SuppressWarnings("deprecation")
	private static void pasteStringImpl1(final String text)
	{
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// テキストを設定する
				clipboard.setText(text);
			}
		});
	}
	
	// クリップボードへのセット。
	@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
	private static void pasteStringImpl11(final String text)
	{
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// テキストを設定する
				Item item = new Item(text);
				// The clip is labelled "data" and declared as plain text with a single item.
				clipboard.setPrimaryClip(new ClipData("data", new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN }, item));
			}
		});
	}
	
	public static void setTextToClipBoard(final String text)
	{
		// Honeycomb (API 11) is the first level with android.content.ClipboardManager. The
		// TargetApi annotation on the newer path depends on this check.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			pasteStringImpl11(text);
		}
		else
		{
			pasteStringImpl1(text);
		}
	}
}

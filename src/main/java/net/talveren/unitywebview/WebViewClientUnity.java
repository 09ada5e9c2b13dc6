/*
 * Shows a progress bar while a page loads and hides it when loading finishes, and intercepts
 * navigation: "gc-client:" URLs become CallFromJS messages to a Unity game object, URLs containing
 * "target=_parent" become InvokeExternalBrowser messages, and all others fall through to default
 * WebView handling.
 */
package net.talveren.unitywebview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.unity3d.player.UnityPlayer;

class WebViewClientUnity extends WebViewClient
{
    /**
     * Name of the Unity game object that receives every UnitySendMessage call from this client.
     */
    private String mGameObject;
    private ProgressBar mIndicator;
    
    public WebViewClientUnity(String name, ProgressBar indicator)
    {
        mGameObject = name;
        mIndicator = indicator;
    }
    
    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        
        //Hide indicator
        mIndicator.setVisibility(View.GONE);
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) 
    {
        super.onPageStarted(view, url, favicon);
        
        mIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
    	// Tested before the target check, so a gc-client URL containing target=_parent still goes
    	// to CallFromJS; for example "gc-client:open" sends "open".
    	if (url.startsWith("gc-client:"))
    	{
    		final String command = url.substring("gc-client:".length());
    		UnityPlayer.UnitySendMessage(mGameObject, "CallFromJS", command);
    		// Returning true keeps the WebView from loading the URL itself.
    		return true;
    	}
    	if (url.contains("target=_parent"))
    	{
    		// The whole URL is passed, so Unity decides how to open it externally.
    		UnityPlayer.UnitySendMessage(mGameObject, "InvokeExternalBrowser", url);
    		return true;
	    }
		return super.shouldOverrideUrlLoading(webview, url);
    }
}

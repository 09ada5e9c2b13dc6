/*
 * Checks WebViewClientUnity under Robolectric: which URLs it claims from the WebView, which
 * messages it sends to Unity (read back from the log tag UnitySendMessage, in call order), and how
 * it shows and hides the progress indicator.
 */
package net.talveren.unitywebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewClientUnityTest {
    @Test
    public void linksGoToUnityOrStayInTheWebView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressBar indicator = new ProgressBar(activity);
        WebView webView = new WebView(activity);
        WebViewClientUnity client = new WebViewClientUnity("WebViewObject", indicator);

        // A gc-client: link is claimed, and only its rest, openShop?id=3, reaches CallFromJS.
        assertTrue(client.shouldOverrideUrlLoading(webView, "gc-client:openShop?id=3"));
        // A URL with target=_parent is claimed and sent whole to InvokeExternalBrowser.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/page?target=_parent"));
        // A plain page is not claimed and logs nothing, so only two messages are expected below.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/page"));
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) sent.add(item.msg);
        assertEquals(List.of("WebViewObject.CallFromJS(openShop?id=3)",
                "WebViewObject.InvokeExternalBrowser(https://example.com/page?target=_parent)"), sent);

        client.onPageStarted(webView, "https://example.com/page", null);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        client.onPageFinished(webView, "https://example.com/page");
        assertEquals(View.GONE, indicator.getVisibility());
    }
}

/*
 * Builds a vertical screen with a toolbar, holding a back button at the left and a close button at
 * the right, above a WebView. The constructor does the setup: it shows a progress dialog and loads
 * either an HTML snippet or the given URL. It removes the dialog when a page finishes or when no
 * network is found; in the offline case an alert offers to leave. The back button walks the
 * WebView history and finishes the hosting Activity when no history is left, so the context must
 * be an Activity. destroy tears down the WebView.
 */
package net.selnevel.gowrap.wrapper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.selnevel.gowrap.R;

/**
 * Class for handling external webpages in the Wrapper.
 */
public class WrapperBrowserView extends LinearLayout {

    /**
     * Created in the constructor and set to null by destroy, which makes a second destroy call do
     * nothing.
     */
    private WebView webView = null;

    public WrapperBrowserView(final Context context, String url, String html, String htmlHead,
                              View.OnClickListener buttonListener) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        final RelativeLayout toolbar = new RelativeLayout(context);
        toolbar.setBackgroundColor(context
                .getResources()
                .getColor(R.color.net_selnevel_gowrap_browser_dialog_toolbar_background_color));

        // newWebView turns on cookies, JavaScript and DOM storage before any page is loaded.
        webView = newWebView(context);
        final ImageButton backButton = UIHelper.createImageButton(
                context,
                1002,
                R.drawable.net_selnevel_gowrap_chevron_left
        );
        backButton.setTag("net_selnevel_gowrap_browser_back_button");
        backButton.setFocusable(true);
        backButton.setClickable(true);
        backButton.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
        );
        toolbar.addView(backButton);
        // Goes back one page when history exists, otherwise finishes the Activity. A context that
        // is not an Activity throws ClassCastException at click time.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    ((Activity)context).finish();
                }
            }
        });
        // Shown before anything loads and made non-cancelable. It stays until onPageFinished or
        // the offline check below dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final ImageButton closeButton = UIHelper.createImageButton(
                context,
                1006,
                R.drawable.net_selnevel_gowrap_close
        );
        closeButton.setTag("net_selnevel_gowrap_browser_close_button");
        closeButton.setFocusable(true);
        closeButton.setClickable(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The back button has no rules and sits at the top-left, so only the close button needs
        // aligning to the right.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        toolbar.addView(closeButton, layoutParams);
        // With a null listener, the close button is drawn but has no click handler.
        if (buttonListener != null) {
            closeButton.setOnClickListener(buttonListener);
        }

        addView(toolbar);

        webView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
        );
        webView.setFocusable(true);
        webView.setClickable(true);
        // Forwards page console output to logcat under the goWrap tag.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("goWrap", String.format("[BrowserConsole] %s", consoleMessage));
                return super.onConsoleMessage(consoleMessage);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Load errors are not acted on here; the WebView keeps whatever it rendered.
            @Override
            public void onReceivedError(
                    WebView view,
                    int errorCode,
                    String description,
                    String failingUrl
            ) {
            }

            // From API 23 the WebView calls this overload. It unpacks the request and error into
            // the older signature, so both paths end in the same handler.
            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(
                    WebView view,
                    WebResourceRequest request,
                    WebResourceError error
            ) {
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            // Every navigation is taken over and loaded explicitly, and returning true stops the
            // WebView from also loading it. For a scheme starting with chrome-, those seven
            // characters are stripped, so a chrome-https URL becomes an https URL. That URL goes
            // to the Chrome app as a VIEW intent, and opens in this WebView if Chrome is not
            // installed.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String chromeScheme = "chrome-";
                String scheme = Uri.parse(url).getScheme();
                if (scheme.startsWith(chromeScheme)) {
                    String chromeUrl = url.substring(chromeScheme.length());
                    try {
                        Intent i = new Intent();
                        i.setPackage("com.android.chrome");
                        i.setAction("android.intent.action.VIEW");
                        i.setData(Uri.parse(chromeUrl));
                        context.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Log.w("goWrap", "Chrome not found.");
                        view.loadUrl(chromeUrl);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the first finished page dismisses the dialog; later pages find it already
                // gone.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        addView(webView);
        // When either part is given, html is wrapped in an h1 and htmlHead is appended after it.
        // For example, html "Title" with no htmlHead gives <h1>Title</h1>. url then serves only as
        // the base for relative links.
        if (html != null || htmlHead != null) {
            StringBuilder sb = new StringBuilder();
            if (html != null) {
                sb.append("<h1>");
                sb.append(html);
                sb.append("</h1>");
            }
            if (htmlHead != null) {
                sb.append(htmlHead);
            }
            webView.loadDataWithBaseURL(url, sb.toString(), "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(url);
        }
        // no internet connection
        if (!isNetworkStatusAvailable(context)) {
            showNoConnectionDialog(context);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Removes the WebView's child views and destroys it; the WebView stays in this layout.
     */
    public void destroy() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Builds params that place a view to the right of the given one in a RelativeLayout. The given
     * view needs an id for the rule to resolve.
     */
    private RelativeLayout.LayoutParams alignToRightOf(final View view) {
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.RIGHT_OF, view.getId());
        return layoutParams;
    }

    /**
     * CookieManager is a process-wide singleton, so accepting cookies here applies to every
     * WebView in the app.
     */
    private WebView newWebView(Context context) {
        CookieManager.getInstance().setAcceptCookie(true);
        final WebView webView = new WebView(context);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        return webView;
    }

    /**
     * Checks whether there is an active, connected network.
     */
    private boolean isNetworkStatusAvailable (Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and an absent or unconnected network both count as offline.
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null && networkInfo.isConnected())
                return true;
        }
        return false;
    }

    /**
     * Posted through a Handler on the calling thread's Looper, so the dialog is built after the
     * current work, such as the constructor, returns; that thread must have a Looper. Tapping OK
     * finishes the Activity, while the cancelable dialog can be dismissed with back without
     * leaving.
     */
    public void showNoConnectionDialog(final Context ctx) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setCancelable(true);
                builder.setMessage(R.string.net_selnevel_gowrap_internet_connection_lost_dialog_body);
                builder.setTitle(R.string.net_selnevel_gowrap_internet_connection_lost_dialog_title);
                builder.setPositiveButton(R.string.net_selnevel_gowrap_ok_button_caption,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((Activity)ctx).finish();
                            }
                        });
                builder.show();
            }
        });
    }

}

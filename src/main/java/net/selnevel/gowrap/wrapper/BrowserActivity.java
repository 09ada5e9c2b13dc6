/*
 * Full-screen activity hosting a WrapperBrowserView, built either from a "url" extra or, when that
 * is missing, from the "baseUrl", "title" and "body" extras. The view's close click finishes the
 * activity, and finish releases the view. Leaving the screen (onStop) also finishes it, so each
 * launch is shown once.
 */
package net.selnevel.gowrap.wrapper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import net.selnevel.gowrap.support.DisplayUtils;

public class BrowserActivity extends Activity {
  /**
   * Lets the anonymous click listeners reach the activity, since inside them this means the
   * listener.
   */
  private final BrowserActivity self = this;

  private WrapperBrowserView browserView = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    Bundle extras = getIntent().getExtras();
    String url = extras.getString("url");
    if (url != null) {
      browserView = new WrapperBrowserView(this, url, null, null, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          self.finish();
        }
      });
    } else {
      String baseUrl = extras.getString("baseUrl");
      String title = extras.getString("title");
      String body = extras.getString("body");
      browserView = new WrapperBrowserView(this, baseUrl, title, body, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          self.finish();
        }
      });
    }
    browserView.setTag("net_selnevel_gowrap_browser_dialog");
    browserView.setLayoutParams(new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT));

    setContentView(browserView);
  }

  /**
   * Forces the window to fill the screen in both directions once attached, creating fresh
   * parameters if the decor view has none.
   */
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    View v = getWindow().getDecorView();
    WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) v.getLayoutParams();
    if (wlp == null)
      wlp = new WindowManager.LayoutParams();
    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
    wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
    getWindowManager().updateViewLayout(v, wlp);
  }

  @Override
  protected void onResume() {
    super.onResume();
    DisplayUtils.lockOrientation(this);
  }

  @Override
  public void finish() {
    // Releases the browser view whenever the activity closes, whether from the close button or
    // from onStop.
    if (browserView != null) {
      browserView.destroy();
    }
    super.finish();
  }

  /**
   * Finishing on stop means the activity does not stay in the back stack once the user leaves it.
   */
  @Override
  protected void onStop() {
    super.onStop();
    finish();
  }
}

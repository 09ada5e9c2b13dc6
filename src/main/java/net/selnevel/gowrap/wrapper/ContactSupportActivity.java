/*
 * Shows the support category chooser (ContactSupportView) in a title-less window with a
 * transparent background and locks orientation while resumed. It finishes itself as soon as it
 * stops, so opening a category form, which covers it, also closes the chooser.
 */
package net.selnevel.gowrap.wrapper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import net.selnevel.gowrap.support.DisplayUtils;

public class ContactSupportActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setTitle(null);
    getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
    ContactSupportView containerLayout = new ContactSupportView(this);
    containerLayout.setTag("net_selnevel_gowrap_support_email_dialog");
    setContentView(containerLayout);
  }

  @Override
  protected void onResume() {
    super.onResume();
    DisplayUtils.lockOrientation(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    finish();
  }
}

package net.selnevel.zopim.client.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import net.selnevel.gowrap.R;
import net.selnevel.zopim.client.Constants;
import net.selnevel.zopim.client.chat.ZopimChatFragment;

/**
 * The support chat screen: the chat, and the image view over it, in one fragment container.
 */
public class ZopimMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_selnevel_zopim_main_activity);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(Constants.FRAGMENT_CONTAINTER, new ZopimChatFragment()).commit();
        }
    }

    /** Shows fragment in the container; Back returns to the fragment it covers. */
    public void replaceFragment(Fragment fragment, int containerId, String tag) {
        getFragmentManager().beginTransaction().replace(containerId, fragment, tag).addToBackStack(tag).commit();
    }
}

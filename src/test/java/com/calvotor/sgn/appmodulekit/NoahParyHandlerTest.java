/*
 * Checks that a VIEW intent given to AppModuleHook.handleIntent reaches NoahParyHandler. The
 * handler reports RESULT_OK to the Unity receiver "NoahParty" through OnOpenURL, which shows up as
 * the first log entry tagged "UnitySendMessage".
 */
package com.calvotor.sgn.appmodulekit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calvotor.sgn.appmodulekit.config.DebugLogDefinition;
import com.calvotor.sgn.appmodulekit.config.DefinitionFactory;
import com.calvotor.sgn.appmodulekit.debug.DebugLog;
import com.calvotor.sgn.appmodulekit.troisapp.NoahParyHandler;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NoahParyHandlerTest {
    @Test
    public void viewIntentReportsOpenUrlResultToUnity() {
        DebugLog.SetDefinition(new DebugLogDefinition());
        AppModuleHook.Destroy();
        NoahParyHandler.Destroy();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // UnityPlayer.currentActivity is set by hand because no Unity player runs in this test.
        UnityPlayer.currentActivity = activity;
        AppModuleHook hook = AppModuleHook.Create(activity, new DefinitionFactory());
        NoahParyHandler.Create(hook);
        // Clearing after wiring makes the first tagged entry the one the intent produced.
        ShadowLog.clear();
        hook.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("party://open?id=1")));
        assertEquals("NoahParty.OnOpenURL(" + Activity.RESULT_OK + ")",
                ShadowLog.getLogsForTag("UnitySendMessage").get(0).msg);
    }
}

/*
 * Launch trampoline: the first creation in a process sets is_app_running and starts MainActivity
 * without animation, copying the launch intent's extras, while any later creation finishes itself
 * at once. Every lifecycle callback also forwards to the wrapper and ad libraries, logging and
 * swallowing their exceptions so a library failure cannot crash the activity.
 */
package com.calvotor.sgn.appmodulekit.troisapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.chartboost.sdk.Chartboost;

import net.selnevel.gowrap.helper.ActivityHelper;
import net.selnevel.gowrap.integrations.noahpass.NoahSupport;
import net.selnevel.gowrap.wrapper.FabManager;

public class TroisAppActivity extends Activity
{
    /**
     * Static, so it lasts for the whole process; this code only sets it, so it stays true until
     * the process is recreated.
     */
    public static boolean is_app_running = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A repeat launch closes this activity, yet the library setup below still runs for it.
        if( is_app_running ) {
            finish();
        }else{
            is_app_running = true;
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Only extras are copied, not the action or data URI; MainActivity's onResume hands
            // intents with extras to AppModuleHook.
            Bundle extras = getIntent().getExtras();
            if(extras!=null)
                intent.putExtras(extras);
            startActivity(intent);
        }

        try {
            ActivityHelper.init(this);
            FabManager.onCreate(this);
        } catch (Exception e) {
            Log.e("goWrap", "Exception", e);
        }

        try {
            Chartboost.onCreate(this);
        } catch (Exception e) {
            Log.e("goWrap", "Exception", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            Chartboost.onDestroy(this);
        } catch (Exception e) {
            Log.e("goWrap", "Exception", e);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back is consumed when Chartboost reports handling it; otherwise, or if it throws,
            // the default behaviour runs.
            if (Chartboost.onBackPressed())
                return;
        } catch (Exception e) {
            Log.e("goWrap", "Exception", e);
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            NoahSupport.INSTANCE.onPause();
        } catch (Exception e) {
            Log.e("goWrap", "Exception", e);
        }

        try {
            Chartboost.onPause(this);
        } catch (Exception e) {
            Log.e("goWrap", "Exception", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Pause and resume are forwarded to NoahSupport as MainActivity does, each guarded so
            // one library's failure does not skip the Chartboost call after it.
            NoahSupport.INSTANCE.onResume(this);
        } catch (Exception e) {
            Log.e("goWrap", "Exception", e);
        }

        try {
            Chartboost.onResume(this);
        } catch (Exception e) {
            Log.e("goWrap", "Exception", e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            Chartboost.onStart(this);
        } catch (Exception e) {
            Log.e("goWrap", "Exception", e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        try {
            Chartboost.onStop(this);
        } catch (Exception e) {
            Log.e("goWrap", "Exception", e);
        }
    }
}

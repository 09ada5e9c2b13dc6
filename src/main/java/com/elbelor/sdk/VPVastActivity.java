/*
 * Shows a queue of VAST creatives one after another in one activity. invoke parks the Vast object
 * in ActivityMetadataManager and passes only its index in the intent; onCreate and onNewIntent
 * read it back and flatten every VideoAd's ordered creatives into adList. The head of adList is
 * what is on screen: linear creatives go to VPVideoActivity, and the others render as HTML in an
 * MraidView. Each exit from a creative (video cancel, completion or abort, MRAID close, back key)
 * ends in executeClose, which drops the head and shows the next creative or finishes.
 */
package com.elbelor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.elbelor.sdk.ad.Impression;
import com.elbelor.sdk.ad.vast.ComplexAd;
import com.elbelor.sdk.ad.vast.Creative;
import com.elbelor.sdk.ad.vast.LinearAd;
import com.elbelor.sdk.ad.vast.Tracking;
import com.elbelor.sdk.ad.vast.Vast;
import com.elbelor.sdk.ad.vast.VastUtils;
import com.elbelor.sdk.ad.vast.VideoAd;
import com.elbelor.sdk.system.PreferenceHelper;
import com.elbelor.sdk.ui.view.MraidView;
import com.elbelor.sdk.util.ActivityMetadataManager;
import com.elbelor.sdk.util.DipUtils;
import com.elbelor.sdk.util.SdkUtils;
import com.elbelor.sdk.util.VPLog;

import java.util.ArrayList;
import java.util.Iterator;

public final class VPVastActivity extends Activity {
    private static final String TAG = "VPVastActivity";
    private static final String PARAM_METADATA_INDEX = "metadataIndex";

    private VideoAdListener videoAdListener;
    /**
     * The placement is written onto the Vast before it is stored, so getPlacement can read it from
     * the same object later. SINGLE_TOP with CLEAR_TOP makes an instance already in the task
     * receive the intent in onNewIntent.
     */
    public static void invoke(Context c, String placement, Vast vast) {
        Intent intent = new Intent(c, VPVastActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        vast.placement = placement;
        // Only an int index travels in the extras; the Vast stays in ActivityMetadataManager under
        // this class, where generateAdList looks it up.
        intent.putExtra(PARAM_METADATA_INDEX, ActivityMetadataManager.putMetadata(VPVastActivity.class, vast));
        c.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    private MraidView.MraidViewListener mraidViewListener ;
    /**
     * Detaches the view before destroying it, then nulls the field so the lifecycle callbacks skip
     * it until a new complex creative creates one.
     */
    private void clearWebView(){
        if(mraidView != null){
            ViewGroup parent = (ViewGroup)mraidView.getParent();
            if(parent != null) {
                parent.removeView(mraidView);
            }
            mraidView.destroy();
            mraidView = null;
        }
    }

    @Override
    protected void onDestroy(){
        VPLog.v(TAG,"onDestroy");
        clearWebView();

        super.onDestroy();
    }

    @Override
    public void onLowMemory(){
        super.onLowMemory();
        if(mraidView != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            mraidView.freeMemory();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();

        if(mraidView != null) {
            // Before Honeycomb, onResume is reached by name through SdkUtils.invokeMethod;
            // resumeTimers runs on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) mraidView.onResume();
            else SdkUtils.invokeMethod(MraidView.class, mraidView, "onResume");

            mraidView.resumeTimers();
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPause() {
        super.onPause();

        if(mraidView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) mraidView.onPause();
            else SdkUtils.invokeMethod(MraidView.class, mraidView, "onPause");

            mraidView.pauseTimers();
        }
    }

    private MraidView mraidView;
    private RelativeLayout contentLayout;
    private Vast vastObject;
    /**
     * Creatives still to show; index 0 is the one on screen.
     */
    private ArrayList<Creative> adList = new ArrayList<Creative>();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the queue is rebuilt here. The view already on screen stays until the next close,
        // so it is kept as the head of the new queue for executeClose to drop.
        Creative shown = getAd(0);
        // generateAdList clears adList, so the head is read first. Example: A on screen and a new
        // intent yielding X, Y gives A, X, Y; the next close drops A and shows X.
        generateAdList(intent);
        if (shown != null) {
            adList.add(0, shown);
        }
    }

    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        generateAdList(getIntent());

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        VPLog.v(TAG,"onCreate");

        contentLayout = new RelativeLayout(this);
        contentLayout.setBackgroundColor(Color.parseColor("#99000000"));
        setContentView(contentLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        createAdView(getAd(0));
    }

    /**
     * Every VideoAd contributes its orderedAds in array order, so two VideoAds holding A, B and C
     * give A, B, C. A missing index (default -1) or a null lookup leaves the list empty.
     */
    private void generateAdList(Intent intent){
        adList.clear();
        int metadataIndex = intent.getExtras().getInt(PARAM_METADATA_INDEX, -1);

        if (metadataIndex >= 0) {
            vastObject = (Vast)ActivityMetadataManager.getMetadata(this.getClass(), metadataIndex);

            if (vastObject != null) {
                Iterator<VideoAd> it = vastObject.adList.iterator();

                while(it.hasNext()){
                    Creative[] orderedAds = it.next().orderedAds;
                   for(Creative ad : orderedAds ){
                        adList.add(ad);
                   }
                }
            }
        }
    }

    private Creative getAd(int position){
        VPLog.v(TAG, "getAd(" + position + ")");

        // A position at or past the end returns null, so asking for the head of an empty queue is
        // allowed.
        if(adList.size() <= position){
            return null;
        }

        return adList.get(position);
    }

    private String getPlacement(){
        return vastObject != null ? vastObject.placement : null;
    }

    private void shiftAd(){
        if(!adList.isEmpty()){
            adList.remove(0);
        }
    }

    private ElbeLorCore getCore() {
        return ElbeLor.getInstance().getCore();
    }
    /**
     * The old MRAID view is destroyed and every child removed first, so only one creative is on
     * screen at a time.
     */
    private View createComplexView(final ComplexAd ad) {
        contentLayout.setVisibility(View.VISIBLE);

        clearWebView();

        contentLayout.removeAllViews();
        VPLog.v(TAG,"createInterstitialView clean ");

        RelativeLayout subContents = new RelativeLayout(this);
        contentLayout.addView(subContents, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Clicks are consumed and sent to the creative's click-through, close advances the queue,
        // block changes are saved, and video view events are ignored.
        mraidViewListener = new MraidView.MraidViewListener() {

            @Override
            public void onShowStatus() {
                VPLog.v(TAG,"onShowStatus ");
                contentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideClickEvent(MotionEvent e) {
                VastUtils.openClickThrough(VPVastActivity.this, ad);
                return true;
            }

            @Override
            public void onCloseStatus() {
                VPLog.v(TAG,"onCloseStatus ");
                executeClose();
            }

            @Override
            public void onShowVideoView(VideoView videoView) {
            }

            @Override
            public void onHideVideoView() {
            }

            @Override
            public void onBlockChanged(MraidView.MraidViewListener.Target target, String type, boolean blockValue, String networkName) {
                VPLog.v(TAG, "onBlockChanged ");
                PreferenceHelper.saveBlockSetting(target.toString(), type, blockValue, networkName);
            }
        };

        String html = Impression.generateHtml(ad);

        mraidView = new MraidView(getCore(), this, getPlacement(), 0, mraidViewListener);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        rlp.width = DipUtils.convertDipToPixel(ad.width);
        rlp.height = DipUtils.convertDipToPixel(ad.height);
        // The ad is centred at its dip size converted to pixels.
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        subContents.addView(mraidView,rlp);
        mraidView.loadAdHtml(html);
        // The CreativeView tracking event is sent right after the HTML load is started.
        VastUtils.sendTrackingEvent(VPVastActivity.this, ad, Tracking.Event.CreativeView);

        return contentLayout;
    }

    /**
     * The video plays in its own activity; each of the three end callbacks calls executeClose, so
     * this activity advances the queue however the video ends.
     */
    private void createLinearView(final LinearAd ad){
        videoAdListener = new VideoAdListener() {
            @Override
            public void onCanceled(String placement, Activity activity, int where) {
                VPLog.v(TAG,"onCanceled ");
                executeClose();
            }

            @Override
            public void onCompletedWatching(String placement, String campaignId) {
                VPLog.v(TAG,"onCompletedWatching ");
                executeClose();
            }

            @Override
            public void onAborted(String placement, int when, int where) {
                VPLog.v(TAG,"onAborted ");
                executeClose();
            }
        };

        VPVideoActivity.invoke(this, ad, false, false, false, videoAdListener);
    }

    /**
     * Any creative that is not a LinearAd is cast to ComplexAd; null shows nothing.
     */
    private void createAdView(Creative ad){
        if(ad != null){
            if(ad instanceof LinearAd ){
                createLinearView((LinearAd)ad);
            }
            else{
                  createComplexView((ComplexAd)ad);
            }
        }
    }

   /**
    * Example: with A and B queued and A shown, the first call shows B and the second finishes.
    */
   public void executeClose(){
        shiftAd();

        if(!adList.isEmpty()){
            VPLog.v(TAG,"executeClose show next");
            createAdView(getAd(0));
        }
        else{
            VPLog.v(TAG,"executeClose");
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        ElbeLor.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        ElbeLor.getInstance().onStop(this);
    }

    @Override
    public void onBackPressed() {
        // Back skips to the next queued creative instead of leaving at once.
        executeClose();
    }
}

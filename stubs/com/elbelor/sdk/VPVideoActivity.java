// Stand-in for the ElbeLor ad SDK's video screen (see ElbeLor): plays a linear ad's media in a
// VideoView and reports to its VideoAdListener: completion, cancel on Back (with the position
// reached, in ms) or abort on a playback error; then it closes.
package com.elbelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.elbelor.sdk.ad.vast.LinearAd;
import com.elbelor.sdk.util.ActivityMetadataManager;
import com.elbelor.sdk.util.VPLog;

public class VPVideoActivity extends Activity {
    private static final String TAG = "VPVideoActivity";
    private static final String PARAM_METADATA_INDEX = "metadataIndex";

    private LinearAd ad;
    private VideoAdListener listener;
    private VideoView videoView;

    /** The three display options are not used by this stand-in; the placement is reported as null. */
    public static void invoke(Context context, LinearAd ad, boolean option1, boolean option2,
            boolean option3, VideoAdListener listener) {
        Intent intent = new Intent(context, VPVideoActivity.class);
        intent.putExtra(PARAM_METADATA_INDEX,
                ActivityMetadataManager.putMetadata(VPVideoActivity.class, new Object[] {ad, listener}));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object[] metadata = (Object[]) ActivityMetadataManager.getMetadata(VPVideoActivity.class,
                getIntent().getIntExtra(PARAM_METADATA_INDEX, -1));
        if (metadata == null) {
            finish();
            return;
        }
        ad = (LinearAd) metadata[0];
        listener = (VideoAdListener) metadata[1];
        VPLog.v(TAG, "play " + ad.mediaUrl);

        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        layout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
                listener.onCompletedWatching(null, ad.id);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish();
                listener.onAborted(null, videoView.getCurrentPosition(), what);
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(ad.mediaUrl));
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        finish();
        listener.onCanceled(null, this, videoView.getCurrentPosition());
    }
}

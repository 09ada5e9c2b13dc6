package com.elbelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.elbelor.sdk.ad.vast.ComplexAd;
import com.elbelor.sdk.ad.vast.Creative;
import com.elbelor.sdk.ad.vast.LinearAd;
import com.elbelor.sdk.ad.vast.Tracking;
import com.elbelor.sdk.ad.vast.Vast;
import com.elbelor.sdk.ad.vast.VideoAd;
import com.elbelor.sdk.ui.view.MraidView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VPVastActivityTest {

    @Test
    public void playsComplexAdThenLinearAdThenFinishes() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ElbeLor.init(game, "app", "key");
        ComplexAd complex = new ComplexAd();
        complex.html = "<p>ad</p>";
        complex.width = 300;
        complex.height = 250;
        complex.trackings.add(new Tracking(Tracking.Event.CreativeView, "http://tracker.invalid/view"));
        LinearAd linear = new LinearAd();
        linear.id = "campaign";
        linear.mediaUrl = "http://media.invalid/ad.mp4";
        VideoAd videoAd = new VideoAd();
        videoAd.orderedAds = new Creative[] {complex, linear};
        Vast vast = new Vast();
        vast.adList.add(videoAd);

        VPVastActivity.invoke(game, "interstitial", vast);
        VPVastActivity screen = Robolectric.buildActivity(VPVastActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();

        MraidView mraidView = find(screen.getWindow().getDecorView(), MraidView.class);
        assertTrue(shadowOf(mraidView).getLastLoadDataWithBaseURL().data.contains("<p>ad</p>"));
        assertEquals("track CreativeView http://tracker.invalid/view",
                ShadowLog.getLogsForTag("VastUtils").get(0).msg);

        mraidView.getChildAt(0).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(VPVideoActivity.class.getName(), video.getComponent().getClassName());
        assertFalse(screen.isFinishing());

        VPVideoActivity player = Robolectric.buildActivity(VPVideoActivity.class, video).setup().get();
        VideoView videoView = find(player.getWindow().getDecorView(), VideoView.class);
        assertEquals("http://media.invalid/ad.mp4", shadowOf(videoView).getVideoURIString());
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
        assertTrue(screen.isFinishing());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

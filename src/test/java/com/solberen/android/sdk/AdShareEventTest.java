/*
 * Drives rewarded ads, Facebook sharing and event logging through the game activity, and checks
 * the kResultNotification JSON the game gets back. For ad errors and closes, a test takes the
 * listener the game registered with IronSource from a static field and calls it directly. Sharing
 * needs a picture file in external storage and a result for the share screen.
 */
package com.solberen.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.solberen.android.GameTestBase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

public class AdShareEventTest extends GameTestBase {

    @Test
    public void rewardedAdOpensAndRewardsThenLoadsTheNext() {
        game.U3DOnPlayAd(1, "placement");
        // Right after this first play, a second play gets code 1026 with state 20340 instead of a
        // new ad.
        assertEquals(Arrays.asList("{\"state\":20300,\"cmd\":10006}", "{\"state\":20330,\"cmd\":10006}"), sent("kResultNotification"));
        game.U3DOnPlayAd(1, "placement");
        assertEquals("{\"code\":1026,\"state\":20340,\"cmd\":10006}", last("kResultNotification"));
        // Thirty seconds on the main looper's clock let the next ad load, so the third play sends
        // 20330 again.
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
        game.U3DOnPlayAd(1, "placement");
        assertEquals("{\"state\":20330,\"cmd\":10006}", last("kResultNotification"));
    }

    @Test
    public void adErrorsAndACloseWithoutRewardMapToStates() throws Exception {
        game.U3DOnPlayAd(1, "placement");
        RewardedVideoListener listener = (RewardedVideoListener) field(IronSource.class, null, "listener");
        // Error 1023 is sent as code 3 with state 20310. Other codes keep their own value: 1024
        // gets state 20350, and 509 gets 20310.
        listener.onRewardedVideoAdShowFailed(new IronSourceError(1023, "no fill"));
        assertEquals("{\"code\":3,\"state\":20310,\"cmd\":10006}", last("kResultNotification"));
        listener.onRewardedVideoAdShowFailed(new IronSourceError(1024, "load failed"));
        assertEquals("{\"code\":1024,\"state\":20350,\"cmd\":10006}", last("kResultNotification"));
        listener.onRewardedVideoAdShowFailed(new IronSourceError(509, "other"));
        assertEquals("{\"code\":509,\"state\":20310,\"cmd\":10006}", last("kResultNotification"));
        listener.onRewardedVideoAdOpened();
        // An open and a close with no reward give state 20320.
        listener.onRewardedVideoAdClosed();
        assertEquals("{\"state\":20320,\"cmd\":10006}", last("kResultNotification"));
        // With the reward sent before the open, the close that follows still gives 20320.
        listener.onRewardedVideoAdRewarded(new Placement("placement"));
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoAdClosed();
        assertEquals("{\"state\":20320,\"cmd\":10006}", last("kResultNotification"));
    }

    @Test
    public void sharePostsThePicture() throws Exception {
        // The game finds the picture by name in external storage, so "shot" finds shot.png.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png",
                new File(Environment.getExternalStorageDirectory(), "shot.png"));
        game.U3dShare("facebook", "shot");
        idle();
        ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        // An OK result carrying postId p1 gives cmd 10002.
        shadowOf(game).receiveResult(screen.intent, Activity.RESULT_OK, new Intent().putExtra("postId", "p1"));
        assertEquals("{\"cmd\":10002}", last("kResultNotification"));
    }

    @Test
    public void shareCancelledOrWithoutPictureFails() throws Exception {
        // There is no missing.png, so the share fails at once with 10003 and no screen opens.
        game.U3dShare("facebook", "missing");
        idle();
        assertEquals("{\"cmd\":10003}", last("kResultNotification"));
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png",
                new File(Environment.getExternalStorageDirectory(), "shot.png"));
        game.U3dShare("facebook", "shot");
        idle();
        ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        // A cancelled share screen sends the same 10003 again.
        shadowOf(game).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("{\"cmd\":10003}", "{\"cmd\":10003}"), sent("kResultNotification"));
    }

    @Test
    public void eventReachesFirebaseAndFacebook() {
        game.U3DLogEvent(40001, "start_up");
        // The Firebase line carries the event name and a click_time, and a plain event logs no
        // price.
        assertTrue(logged("FirebaseAnalytics", "start_up click_time="));
        assertTrue(logged("AppEventsLogger", "event start_up"));
        assertFalse(logged("FirebaseAnalytics", "price="));
    }
}

/*
 * Robolectric tests of the four call screens, driven through their public fields: the incoming
 * voice ring, the voice call, the incoming video ring and the video call. They check that a ring
 * or call player is replaced by a fresh one when it completes and is released when the screen
 * leaves. They also check which screen each button starts and that the screens finish. For the
 * video call, the camera must be released on stop and taken again on restart. Several tests end
 * with a second back press or click on a finishing screen, which must not throw.
 */
package com.jallatix.withtwiice.notreal;

import android.hardware.Camera;
import android.media.MediaPlayer;
import android.view.View;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallsTest extends AppTestSupport {

    private String nextScreen() {
        // Pops the next started activity intent from the shadow application; with nothing started
        // this throws a NullPointerException, failing the test.
        return nextStarted().getComponent().getClassName();
    }

    private static ShadowMediaPlayer.State state(MediaPlayer player) {
        return shadowOf(player).getState();
    }

    @Test
    public void theIncomingCallRingsInALoopWhileShownAndAcceptOpensTheVoiceCall() {
        ActivityController<KpopCallWait> controller = Robolectric.buildActivity(KpopCallWait.class).setup();
        KpopCallWait incoming = controller.get();
        MediaPlayer first = incoming.ringPlayer;
        assertEquals(ShadowMediaPlayer.State.STARTED, state(first));
        // Simulates the ring finishing; the screen must release that player and start a new one,
        // hence END on the first and STARTED on its replacement.
        shadowOf(first).invokeCompletionListener();
        assertNotSame(first, incoming.ringPlayer);
        assertEquals(ShadowMediaPlayer.State.END, state(first));
        assertEquals(ShadowMediaPlayer.State.STARTED, state(incoming.ringPlayer));
        // Pause and resume must pause the ring and start it again, not release it.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(incoming.ringPlayer));
        controller.resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, state(incoming.ringPlayer));

        MediaPlayer ring = incoming.ringPlayer;
        // Accepting must release the ring, clear the field, open the voice call and finish the
        // screen.
        incoming.acceptButton.performClick();
        assertEquals(KpopAccpetcall.class.getName(), nextScreen());
        assertEquals(ShadowMediaPlayer.State.END, state(ring));
        assertNull(incoming.ringPlayer);
        assertTrue(incoming.isFinishing());
        // A back press after ringPlayer was cleared must not throw.
        incoming.onBackPressed();
    }

    @Test
    public void refusingShowsTheReadyInterstitialAndCloses() {
        KpopCallWait incoming = Robolectric.buildActivity(KpopCallWait.class).setup().get();
        int[] closed = {0};
        // The test expects the refusal to show the interstitial and that ad to close before the
        // click returns, so exactly one close is counted.
        incoming.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                closed[0]++;
            }
        });
        incoming.refuseButton.performClick();
        assertEquals(1, closed[0]);
        assertNull(incoming.ringPlayer);
        assertTrue(incoming.isFinishing());
    }

    @Test
    public void theVoiceCallPlaysCountsMutesAddsSharesAndEnds() {
        KpopAccpetcall call = Robolectric.buildActivity(KpopAccpetcall.class).setup().get();
        MediaPlayer first = call.player;
        shadowOf(first).invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.END, state(first));
        assertEquals(ShadowMediaPlayer.State.STARTED, state(call.player));
        // The timer's running state is read by reflection from its private mStarted field.
        assertTrue((Boolean) ReflectionHelpers.getField(call.timer, "mStarted"));

        call.muteButton.performClick();
        // Mute stops the player rather than pausing it, so its state is STOPPED.
        assertEquals(ShadowMediaPlayer.State.STOPPED, state(call.player));
        call.addCallButton.performClick();
        // Add call opens another screen of the same voice call class.
        assertEquals(KpopAccpetcall.class.getName(), nextScreen());
        call.sendAppButton.performClick();
        // With no app to share to, the screen only shows this toast, whose text must match
        // exactly.
        assertEquals("There is no app availalbe for this task", latestToast());
        call.finishCallButton.performClick();
        assertNull(call.player);
        assertTrue(call.isFinishing());
        call.onBackPressed();
    }

    @Test
    public void theIncomingVideoCallAcceptsOrRefusesToThePremierPage() {
        ActivityController<KpopCallWaitVideo> controller = Robolectric.buildActivity(KpopCallWaitVideo.class).setup();
        MediaPlayer first = controller.get().ringPlayer;
        shadowOf(first).invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.END, state(first));
        MediaPlayer ring = controller.get().ringPlayer;
        // Tearing the screen down without any button must still release the current ring player.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, state(ring));

        KpopCallWaitVideo incoming = Robolectric.buildActivity(KpopCallWaitVideo.class).setup().get();
        incoming.acceptButton.performClick();
        assertEquals(KpopAccpetVideoCall.class.getName(), nextScreen());
        assertTrue(incoming.isFinishing());
        // A second accept on the finishing screen must not throw.
        incoming.acceptButton.performClick();

        incoming = Robolectric.buildActivity(KpopCallWaitVideo.class).setup().get();
        incoming.refuseButton.performClick();
        // Refusing the video call opens the premier page, clears the ring and finishes.
        assertEquals(KpopPagePremier.class.getName(), nextScreen());
        assertNull(incoming.ringPlayer);
        assertTrue(incoming.isFinishing());
    }

    @Test
    public void theVideoCallPlaysTheHeroVideoWithTheFrontCameraPreview() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 is registered as front-facing so the screen finds a front camera to preview.
        ShadowCamera.addCameraInfo(0, front);
        ActivityController<KpopAccpetVideoCall> controller = Robolectric.buildActivity(KpopAccpetVideoCall.class).setup();
        KpopAccpetVideoCall video = controller.get();
        ShadowVideoView shadow = shadowOf(video.videoView);
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.hero_video, shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // The video's parent must get a real laid-out height, above 100 pixels.
        assertTrue(((View) video.videoView.getParent()).getHeight() > 100);
        Camera camera = video.camera;
        // Stopping must release the camera; a restart opens a new one, which is why camera is read
        // again after it.
        controller.pause().stop();
        assertTrue(shadowOf(camera).isReleased());
        controller.restart().start().resume();
        camera = video.camera;
        assertFalse(shadowOf(camera).isReleased());

        // The first back press finishes the screen, the second must be harmless, and destroy must
        // still release the camera taken at restart.
        video.onBackPressed();
        assertTrue(video.isFinishing());
        video.onBackPressed();
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }
}

/*
 * Robolectric tests of the catch games Jeu and Jeu2 and of the game list that opens them. A round
 * starts with a real tap on the start screen, then its timer is cancelled, so each test calls
 * updateFrame itself and controls every frame. Items are parked far above the frame, and one at a
 * time an item is placed exactly one frame's fall above the box, so a single updateFrame lands it.
 * The tests check box movement and its bounds, scoring, widening and narrowing of the frame, the
 * end of a round and the high score kept for the next game screen.
 */
package com.jallatix.withtwiice.notreal;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamesTest extends AppTestSupport {

    /** A player's tap at the centre of a start screen button (0 Start, 1 Quit), through the window. */
    private static void tap(Jeu jeu, int button) {
        View view = jeu.startLayout.getChildAt(button);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The tap lands at the button's centre in window coordinates, so it goes through the same
        // dispatch a finger would.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN then UP at one point forms a click; the view posts that click, which the idle
            // below then runs.
            jeu.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a round as a player does and stops its timer, so the test drives the frames itself. */
    private static <T extends Jeu> T started(Class<T> game) throws InterruptedException {
        T jeu = Robolectric.buildActivity(game).setup().get();
        tap(jeu, 0);
        // A started round hides the start screen, has a laid-out frame and has a timer.
        assertEquals(View.INVISIBLE, jeu.startLayout.getVisibility());
        assertTrue(jeu.gameFrame.getHeight() > 100);
        assertNotNull(jeu.gameTimer);
        jeu.gameTimer.cancel();
        // let a frame the timer already posted run now, with the items out of the way
        Thread.sleep(50);
        park(jeu);
        shadowOf(Looper.getMainLooper()).idle();
        return jeu;
    }

    /** Moves every item far above the frame, so only the one a test places can reach the box. */
    private static void park(Jeu jeu) {
        // At -1000 no item falls far enough within a test to reach the box; pink is simply
        // switched off.
        jeu.orangeY = -1000;
        jeu.blackY = -1000;
        jeu.pinkActive = false;
    }

    /** One frame in which the item falls onto the box: each falls 12 (orange), 18 (black) or 20 (pink) a frame. */
    private static void catchOrange(Jeu jeu) {
        park(jeu);
        jeu.orangeX = jeu.boxX;
        // Starting 12 above the box, one frame's fall of 12 puts the orange at boxY, on the box.
        jeu.orangeY = jeu.boxY - 12;
        jeu.updateFrame();
    }

    private static void hitBlack(Jeu jeu) {
        park(jeu);
        jeu.blackX = jeu.boxX;
        jeu.blackY = jeu.boxY - 18;
        jeu.updateFrame();
    }

    private static void catchPink(Jeu jeu) {
        park(jeu);
        jeu.pinkActive = true;
        jeu.pinkX = jeu.boxX;
        jeu.pinkY = jeu.boxY - 20;
        jeu.updateFrame();
    }

    private static void touch(Jeu jeu, int action) {
        // Sent straight to the activity's onTouchEvent, not through the window.
        jeu.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    @Test
    public void theGameListLoadsItsBannerAndOpensBothGames() {
        ListJeu list = Robolectric.buildActivity(ListJeu.class).setup().get();
        com.google.android.gms.ads.AdView banner = list.findViewById(R.id.adView);
        // A non-null request shows loadAd was called on the banner.
        assertNotNull(banner.getAdRequest());
        list.gameOneButton.performClick();
        assertEquals(Jeu.class.getName(), nextStarted().getComponent().getClassName());
        list.gameTwoButton.performClick();
        assertEquals(Jeu2.class.getName(), nextStarted().getComponent().getClassName());
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void holdingMovesTheBoxRightAndReleasingLeftWithinTheFrame() throws Exception {
        Jeu jeu = started(Jeu.class);
        assertTrue(jeu.frameWidth > jeu.boxHeight && jeu.boxHeight > 0);
        touch(jeu, MotionEvent.ACTION_DOWN);
        jeu.updateFrame();
        jeu.updateFrame();
        // Two held frames move the box from 0 to 28, so 14 per frame; one released frame takes it
        // back to 14.
        assertEquals(28f, jeu.boxX, 0f);
        touch(jeu, MotionEvent.ACTION_UP);
        jeu.updateFrame();
        assertEquals(14f, jeu.boxX, 0f);
        jeu.updateFrame();
        jeu.updateFrame();
        // Two more released frames would give -14, but the box stops at 0, the frame's left edge.
        assertEquals(0f, jeu.boxX, 0f);

        touch(jeu, MotionEvent.ACTION_DOWN);
        for (int i = 0; i < 40; i++) {
            park(jeu);
            jeu.updateFrame();
        }
        // After forty held frames the box rests at the right edge, frameWidth minus boxHeight, and
        // goes no further.
        assertEquals(jeu.frameWidth - jeu.boxHeight, jeu.boxX, 0f);
    }

    @Test
    public void orangeAndPinkScorePinkWidensToItsBoundAndBlackNarrowsUntilTheRoundEnds() throws Exception {
        Jeu jeu = started(Jeu.class);
        int full = jeu.initialWidth;

        catchOrange(jeu);
        // An orange is worth 10.
        assertEquals(10, jeu.score);

        hitBlack(jeu);
        // A black hit narrows both the field and the layout to 80 % of the width: a first width of
        // 1000 gives 800.
        assertEquals(full * 80 / 100, jeu.frameWidth);
        assertEquals(full * 80 / 100, jeu.gameFrame.getLayoutParams().width);

        catchPink(jeu);
        // A pink adds 30 (10 to 40) and widens by 10 %: 800 becomes 880.
        assertEquals(40, jeu.score);
        assertEquals(full * 80 / 100 * 110 / 100, jeu.frameWidth);

        // a widening that would pass the first width is left out
        jeu.frameWidth = full * 95 / 100;
        catchPink(jeu);
        assertEquals(70, jeu.score);
        // 95 % widened by 10 % would be 104.5 % of the first width, so the width stays at 95 %
        // while the score still rises by 30 to 70.
        assertEquals(full * 95 / 100, jeu.frameWidth);

        // the round ends once the frame is no wider than the box
        jeu.frameWidth = jeu.boxHeight * 5 / 4;
        // At 1.25 box sizes, an 80 % narrowing gives exactly one box size, which ends the round:
        // the start screen returns, the frame goes back to its first width and the high score
        // shows 70.
        hitBlack(jeu);
        assertTrue(!jeu.playing);
        assertEquals(View.VISIBLE, jeu.startLayout.getVisibility());
        assertEquals(full, jeu.gameFrame.getLayoutParams().width);
        assertEquals("High Score : 70", jeu.highScoreLabel.getText().toString());

        Jeu next = Robolectric.buildActivity(Jeu.class).setup().get();
        // A new game screen reads back the high score of 70, so it is stored beyond the activity.
        assertEquals(70, next.highScore);
        assertEquals("High Score : 70", next.highScoreLabel.getText().toString());
        // Button 1 is Quit, which finishes the screen.
        tap(next, 1);
        assertTrue(next.isFinishing());
    }

    @Test
    public void leavingDuringARoundStopsItsFrames() throws Exception {
        ActivityController<Jeu> controller = Robolectric.buildActivity(Jeu.class).setup();
        Jeu jeu = controller.get();
        tap(jeu, 0);
        // Back during a round, then a full teardown, must stop the frames. elapsedTime is read
        // after any already-posted frame has run, and it must not move over the next 100 ms.
        jeu.onBackPressed();
        controller.pause().stop().destroy();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        int elapsed = jeu.elapsedTime;
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(elapsed, jeu.elapsedTime);
    }

    @Test
    public void theSecondGamePlaysTheSameWay() throws Exception {
        Jeu2 jeu = started(Jeu2.class);
        catchOrange(jeu);
        // Jeu2 adds nothing to Jeu, so the same orange catch gives the same score label.
        assertEquals("Score : 10", jeu.scoreLabel.getText().toString());
    }
}

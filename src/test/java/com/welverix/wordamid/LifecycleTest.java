/*
 * Checks the game across the activity's lifecycle: in the background the loop draws no frames and
 * coming back continues the same game, and back during a game ends it on the personal-best screen.
 */
package com.welverix.wordamid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LifecycleTest {
    @Test
    public void theBackgroundPausesTheLoopAndComingBackResumesTheSameGame() {
        App app = new App();
        app.newGame(Game.DIFF_EASY);
        app.tapTile(42);
        // Cloned, since the array is the game's own and would change with it.
        int[] blocks = ((int[]) app.get("blocks")).clone();
        app.controller.pause();
        for (SurfaceHolder.Callback callback : shadowOf(app.activity.gameView).getFakeSurfaceHolder().getCallbacks()) {
            // The test's holder is the App, so the view's callbacks are told its surface is gone.
            callback.surfaceDestroyed(app);
        }
        app.controller.stop();
        // The first pause lets a frame in flight finish; then no new frame may appear in half a
        // second.
        App.sleep(100);
        int frames = app.frames;
        App.sleep(500);
        assertEquals(frames, app.frames);

        // surfaceCreated only starts the thread while it is NEW, so the old thread carries on with
        // the same game.
        app.controller.restart().resume();
        app.createSurface();
        app.nextFrame();
        assertEquals(Game.STATE_RUNNING, app.game.getMode());
        assertEquals(1, app.game.cw.length());
        assertArrayEquals(blocks, (int[]) app.get("blocks"));
        app.close();
        // close destroys the activity, whose onDestroy joins the thread.
        assertFalse(app.game.isAlive());
    }

    @Test
    public void backDuringAGameEndsItWithThePersonalBestsAndNoScore() {
        App app = new App();
        app.newGame(Game.DIFF_NORMAL);
        app.setTiles("cat", 42);
        app.tapTiles(42, 44);
        app.submit();
        app.activity.onBackPressed();
        assertTrue(app.shows("PERSONAL BEST").contains("NORMAL MODE"));
        // Read from the Game by reflection: all zeros, so the word scored before back was not
        // recorded.
        assertArrayEquals(new int[6], (int[]) app.get("pbScoresN"));
        app.close();
    }
}

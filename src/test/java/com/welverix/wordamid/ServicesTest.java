/*
 * Checks the Play Games and ad hooks of GameActivity from the app's own screens.
 */
package com.welverix.wordamid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ServicesTest {
    private App app;

    @Before
    public void start() {
        app = new App();
    }

    @After
    public void close() {
        app.close();
    }

    @Test
    public void signingInSendsAchievementsAndEachFinishedGamesScoreToPlayGames() {
        assertFalse(app.activity.signedIn());
        // The tap at the top left signs in.
        app.tap(100, 40);
        assertTrue(app.activity.signedIn());
        app.newGame(Game.DIFF_HARD);
        app.clearBoard();
        // Clearing a hard board unlocks achievement 2 and sends its 8710 to the hard leaderboard,
        // through setHighScore's difficulty-to-id mapping.
        assertTrue(app.activity.games.isUnlocked("achievement_2"));
        assertEquals(8710, app.activity.games.getScore("leaderboard_hard"));
    }

    @Test
    public void theAdShowsOnTheMenusAndHidesDuringAGame() {
        assertEquals(View.VISIBLE, app.activity.adView.getVisibility());
        app.newGame(Game.DIFF_EASY);
        assertEquals(View.GONE, app.activity.adView.getVisibility());
        // Back ends the game and the tap leaves the personal bests for the menu, where the banner
        // returns.
        app.activity.onBackPressed();
        app.tap(640, 360);
        assertEquals(View.VISIBLE, app.activity.adView.getVisibility());
    }
}

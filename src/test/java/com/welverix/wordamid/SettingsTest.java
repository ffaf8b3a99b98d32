/*
 * Checks the settings screen: its vibration and sound switches, the reset of personal bests behind
 * a yes-or-no question, and that switches, bests and achievements outlast a restart. A second App
 * resets Settings to defaults first, so what it then holds came from the saved file.
 */
package com.welverix.wordamid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.HapticFeedbackConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SettingsTest {
    @Test
    public void bestsSwitchesAndAchievementsSurviveARestartOfTheApp() {
        App app = new App();
        app.newGame(Game.DIFF_EASY);
        app.clearBoard();
        app.tap(640, 360);
        app.tap(640, 360);
        // Top right opens settings; the taps at 210,210 and 210,336 switch vibration and sound
        // off, and the tap at 640,84 leaves.
        app.tap(1240, 40);
        app.tap(210, 210);
        app.tap(210, 336);
        app.tap(640, 84);
        app.close();

        App again = new App();
        assertFalse(Settings.soundEnabled);
        assertFalse(Settings.vibrateEnabled);
        // Set by clearing the easy board in the first run.
        assertTrue(Settings.achieved[0]);
        again.newGame(Game.DIFF_EASY);
        again.activity.onBackPressed();
        // Back at once ends the new game on the bests, which still hold the earlier 3950.
        assertTrue(again.shows("PERSONAL BEST").contains("3950"));
        again.close();
    }

    @Test
    public void theSwitchesTurnSoundAndVibrationOffAndResetClearsTheBestsOnlyOnYes() {
        App app = new App();
        // The game's live easy-bests array, so the 300 written here is what reset must clear.
        int[] bests = (int[]) app.get("pbScoresE");
        bests[0] = 300;
        app.newGame(Game.DIFF_EASY);
        app.tap(1240, 40);
        assertTrue(app.shows("Vibration On").contains("Sound On"));
        app.tap(210, 210);
        // The switch tap itself still vibrates, as vibration is on when it is pressed.
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, shadowOf(app.activity.gameView).lastHapticFeedbackPerformed());
        app.tap(210, 336);
        assertTrue(app.nextFrame().containsAll(java.util.Arrays.asList("Vibration Off", "Sound Off")));

        app.tap(640, 500);
        assertTrue(app.shows("ARE YOU").contains("SURE?"));
        // 810,460 answers no and keeps 300; 470,460 below answers yes and zeroes both the game's
        // and Settings' first best.
        app.tap(810, 460);
        assertEquals(Game.STATE_SETTINGS, app.game.getMode());
        assertEquals(300, bests[0]);
        app.tap(640, 500);
        app.tap(470, 460);
        assertEquals(Game.STATE_SETTINGS, app.game.getMode());
        assertEquals(0, bests[0]);
        assertEquals(0, Settings.pbScoresE[0]);

        app.tap(640, 84);
        assertEquals(Game.STATE_RUNNING, app.game.getMode());
        // A known LONG_PRESS goes first, so a tile tap that vibrated would leave KEYBOARD_TAP as
        // the last feedback.
        app.activity.gameView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        app.tapTile(42);
        assertEquals(Game.BLANK, app.blockState()[42]);
        assertFalse(shadowOf((SoundPool) app.get("mSoundPool")).wasResourcePlayed(R.raw.select));
        assertEquals(HapticFeedbackConstants.LONG_PRESS, shadowOf(app.activity.gameView).lastHapticFeedbackPerformed());
        app.close();
    }
}

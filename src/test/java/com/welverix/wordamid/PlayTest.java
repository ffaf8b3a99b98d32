/*
 * Plays whole games through touches and checks the board, the word line, scoring, the wild piles,
 * the draw deck and the end screens. Each test starts on the main menu with a fresh App and closes
 * it afterward. Letters are written straight into the board and piles, so each word and its score
 * are known ahead.
 */
package com.welverix.wordamid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.HapticFeedbackConstants;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayTest {
    private App app;

    @Before
    public void start() {
        app = new App();
    }

    @After
    public void close() {
        app.close();
    }

    /**
     * Asks Robolectric's shadow of the game's SoundPool whether this sound resource was played.
     */
    private boolean played(int sound) {
        return shadowOf((SoundPool) app.get("mSoundPool")).wasResourcePlayed(sound);
    }

    /**
     * The score value is the text drawn right after the SCORE: label in the next frame.
     */
    private String scoreShown() {
        List<String> frame = app.nextFrame();
        return frame.get(frame.indexOf("SCORE:") + 1);
    }

    @Test
    public void eachDifficultyDealsAFreshShuffledBoardWithItsWildPilesAndHidesTheAd() {
        // Face-up wild piles, slots 100 to 104 of blockState, per difficulty: easy 4, normal 3,
        // hard 2.
        int[] piles = {4, 3, 2};
        int[] last = null;
        for (int difficulty = Game.DIFF_EASY; difficulty <= Game.DIFF_HARD; difficulty++) {
            app.tap(640, 460);
            assertTrue(app.shows("DIFFICULTY").contains("SELECT"));
            assertEquals(View.VISIBLE, app.activity.adView.getVisibility());
            app.choose(difficulty);
            assertEquals(Game.STATE_RUNNING, app.game.getMode());
            assertEquals(View.GONE, app.activity.adView.getVisibility());
            int[] state = app.blockState();
            // Tiles 0 to 41 start face down and the bottom row, 42 to 54, face up.
            for (int i = 0; i < 55; i++) {
                assertEquals(i < 42 ? Game.FACE_DOWN : Game.FACE_UP, state[i]);
            }
            for (int i = 0; i < 5; i++) {
                assertEquals(i < piles[difficulty - 1] ? Game.FACE_UP : Game.FACE_DOWN, state[100 + i]);
            }
            int[] blocks = ((int[]) app.get("blocks")).clone();
            for (int i = 0; i < 20; i++) {
                assertTrue(blocks[i] != Game.letterIndex('q') && blocks[i] != Game.letterIndex('x'));
            }
            // Each deal must differ from the one before; on the first pass last is null, which
            // never equals an array.
            assertFalse(Arrays.equals(last, blocks));
            last = blocks;
            // Back ends the game, and the tap leaves the personal-best screen for the menu.
            app.activity.onBackPressed();
            app.tap(640, 360);
        }
    }

    @Test
    public void tapsAddBoardAndWildLettersUpToTenAndTheLastIsTakenBack() {
        app.newGame(Game.DIFF_EASY);
        app.setTiles("qabcdefghijkl", 42);
        app.setWild(0, "s");
        app.tapTile(42);
        app.tapWild(0);
        // A q brings its u, so tile q and wild s make qus.
        assertEquals("qus", app.game.cw.toString());
        assertEquals(Game.BLANK, app.blockState()[42]);
        assertEquals(Game.BLANK, app.blockState()[100]);
        assertTrue(played(R.raw.select));
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, shadowOf(app.activity.gameView).lastHapticFeedbackPerformed());

        // A tap on the word line takes the last letter back, and the s pile turns face up again.
        app.tap(52 + 84 * 3, 650);
        assertEquals("qu", app.game.cw.toString());
        assertEquals(Game.FACE_UP, app.blockState()[100]);

        // Ten characters is the limit: qu plus a to h from tiles 43 to 50 fills it, so tile 51 and
        // the wild s are refused and stay face up.
        app.tapTiles(43, 54);
        app.tapWild(0);
        assertEquals("quabcdefgh", app.game.cw.toString());
        assertEquals(Game.FACE_UP, app.blockState()[51]);
        assertEquals(Game.FACE_UP, app.blockState()[100]);
    }

    @Test
    public void aQAsTheTenthLetterBringsItsUAndTheElevenCharacterLineIsRefused() {
        app.newGame(Game.DIFF_EASY);
        app.setTiles("abcdefghiq", 42);
        app.setWild(0, "q");
        app.tapTiles(42, 51);
        assertEquals("abcdefghiqu", app.game.cw.toString());
        // The two taps take qu back as one unit, leaving nine letters, and tile 51 turns face up.
        app.tap(52 + 84 * 11, 650);
        app.tap(52 + 84 * 10, 650);
        assertEquals("abcdefghi", app.game.cw.toString());
        assertEquals(Game.FACE_UP, app.blockState()[51]);
        app.tapWild(0);
        assertEquals("abcdefghiqu", app.game.cw.toString());
        app.submit();
        // The eleven-character line is refused with the bad sound, and every tile and the wild
        // pile return face up.
        assertTrue(played(R.raw.bad));
        for (int i = 42; i < 55; i++) {
            assertEquals(Game.FACE_UP, app.blockState()[i]);
        }
        assertEquals(Game.FACE_UP, app.blockState()[100]);
    }

    @Test
    public void aDictionaryWordScoresClearsItsTilesAndTurnsUpTheTilesItCovered() {
        app.newGame(Game.DIFF_EASY);
        // A pile's face-up letter is its last: ca plus wild t gives cat for 50, and the pile then
        // shows s.
        app.setTiles("ca", 42);
        app.setWild(0, "st");
        app.tapTiles(42, 43);
        app.tapWild(0);
        app.submit();
        assertEquals("50", scoreShown());
        int[] state = app.blockState();
        assertEquals(Game.HIDDEN, state[42]);
        assertEquals(Game.HIDDEN, state[43]);
        assertEquals(Game.FACE_UP, state[30]);
        assertEquals(Game.FACE_DOWN, state[31]);
        assertEquals(Game.FACE_UP, state[100]);
        assertEquals(Game.letterIndex('s'), app.game.wildFaceUp[0]);
    }

    @Test
    public void wordsOfSixOrSevenLettersScoreDoubleAndOfEightOrMoreTriple() {
        app.newGame(Game.DIFF_EASY);
        app.setTiles("planetabsolut", 42);
        app.setWild(0, "e");
        app.tapTiles(42, 47);
        app.submit();
        // planet, six letters, scores 160; absolute, eight, brings the total to 460, so it added
        // 300.
        assertEquals("160", scoreShown());
        app.tapTiles(48, 54);
        app.tapWild(0);
        app.submit();
        assertEquals("460", scoreShown());
    }

    @Test
    public void anUnknownWordOrAShortOneIsRefusedWithTheBadSoundAndItsTilesReturn() {
        app.newGame(Game.DIFF_EASY);
        app.setTiles("xzt", 42);
        app.tapTiles(42, 44);
        app.submit();
        assertTrue(app.shows("INVALID WORD").contains("0"));
        assertTrue(played(R.raw.bad));
        assertEquals("", app.game.cw.toString());
        assertEquals(Game.FACE_UP, app.blockState()[44]);

        // Clears the played record so the two-letter word's bad sound is checked on its own.
        shadowOf((SoundPool) app.get("mSoundPool")).clearPlayed();
        app.tapTiles(42, 43);
        app.submit();
        // A two-letter word gets the bad sound but no INVALID WORD text.
        assertFalse(app.nextFrame().contains("INVALID WORD"));
        assertTrue(played(R.raw.bad));
        assertEquals("", app.game.cw.toString());
        assertEquals(Game.FACE_UP, app.blockState()[42]);
    }

    @Test
    public void drawFeedsEachWildPileAndQuitEndsTheGameOnceTheDeckIsEmpty() {
        app.newGame(Game.DIFF_NORMAL);
        int[] blocks = (int[]) app.get("blocks");
        // Draw deals from blocks[58] on, one letter onto each of normal's three piles, and hides
        // the dealt slots.
        app.tap(710, 546);
        for (int i = 0; i < 3; i++) {
            assertEquals(2, app.game.wildTiles[i].length());
            assertEquals(blocks[58 + i], app.game.wildFaceUp[i]);
            assertEquals(Game.HIDDEN, app.blockState()[58 + i]);
        }
        while ((Integer) app.get("drawPosition") < 97) {
            app.tap(710, 546);
        }
        // With the deck used up the game keeps running until Quit ends it with BOARD FAILED.
        assertEquals(Game.STATE_RUNNING, app.game.getMode());
        app.tap(640, 546);
        assertTrue(app.shows("BOARD FAILED").contains("Normal Mode:  x 1.5"));
    }

    @Test
    public void aClearedBoardScoresItsBonusAndFactorThenShowsThePersonalBestsThenTheMenu() {
        String[] mode = {"Easy Mode:  x 1", "Normal Mode:  x 1.5", "Hard Mode:  x 2"};
        String[] bests = {"EASY MODE", "NORMAL MODE", "HARD MODE"};
        String[] bonus = {"39 Tiles Remaining:     +3900 points", "40 Tiles Remaining:     +4100 points",
            "41 Tiles Remaining:     +4305 points"};
        // Each total is cat's 50 plus the bonus, times the factor: easy (50 + 3900) x 1 = 3950,
        // normal (50 + 4100) x 1.5 = 6225, hard (50 + 4305) x 2 = 8710.
        String[] total = {"3950", "6225", "8710"};
        for (int d = 0; d < 3; d++) {
            app.newGame(d + 1);
            List<String> frame = app.clearBoard();
            assertTrue(frame.containsAll(Arrays.asList(mode[d], bonus[d], "FINAL SCORE", total[d])));
            // This tap moves from the final score to the personal bests, the next one to the menu,
            // where the ad shows again.
            app.tap(640, 360);
            assertTrue(app.shows("PERSONAL BEST").containsAll(Arrays.asList(bests[d], total[d], "0")));
            app.tap(640, 360);
            assertEquals(Game.STATE_READY, app.game.getMode());
            assertEquals(View.VISIBLE, app.activity.adView.getVisibility());
        }
    }

    @Test
    public void aScoreTakesItsPlaceInTheTopFiveAndPushesOutTheLowest() {
        // Fills the game's easy bests with 5000 down to 1000; 3950 lands third and 1000 drops out.
        System.arraycopy(new int[] {5000, 4000, 3000, 2000, 1000}, 0, app.get("pbScoresE"), 0, 5);
        app.newGame(Game.DIFF_EASY);
        app.clearBoard();
        app.tap(640, 360);
        List<String> frame = app.shows("PERSONAL BEST");
        int first = frame.indexOf("EASY MODE") + 1;
        assertEquals(Arrays.asList("5000", "4000", "3950", "3000", "2000"), frame.subList(first, first + 5));
        // The new list is in Settings as well.
        assertEquals(3950, Settings.pbScoresE[2]);
    }

    @Test
    public void aNewGameStartsWithFreshWildPilesAnEmptyWordLineAndNoBonus() {
        // Leaves a finished game, a draw and a tapped tile behind, then checks that a hard game
        // starts clean: one letter on each of its two wild piles, an empty line, and zeroed
        // tempScore and bonusScore.
        app.newGame(Game.DIFF_EASY);
        app.clearBoard();
        app.tap(640, 360);
        app.tap(640, 360);
        app.newGame(Game.DIFF_EASY);
        app.tap(710, 546);
        app.tapTile(42);
        app.activity.onBackPressed();
        app.tap(640, 360);
        app.newGame(Game.DIFF_HARD);
        assertEquals(1, app.game.wildTiles[0].length());
        assertEquals(1, app.game.wildTiles[1].length());
        assertEquals("", app.game.cw.toString());
        assertTrue(Arrays.equals(new int[11], (int[]) app.get("tempScore")));
        assertEquals(0, app.get("bonusScore"));
    }
}

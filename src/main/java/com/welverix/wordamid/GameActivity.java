/*
 * Hosts the game: stacks the GameView and an ad banner in one frame, gives the Game this activity,
 * the sign-in state and a FileIO, and keeps the Game's thread in step with pause, resume and
 * destroy. Back ends a running game instead of leaving, and small wrappers let the Game reach Play
 * Games and show or hide the ad.
 */
package com.welverix.wordamid;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.PlayGames;

/**
 * The launcher activity: shows the GameView with the ad banner over it, keeps the game thread in
 * step with the app's lifecycle, and joins the game to Play Games.
 */
public class GameActivity extends Activity {
    /** Leaderboard ids by difficulty: easy, normal, hard. */
    static final String[] LEADERBOARDS = {"leaderboard_easy", "leaderboard_normal", "leaderboard_hard"};
    /**
     * Package-visible, so code in the same package, such as the tests, reads the view, the banner
     * and the Play Games object directly.
     */
    GameView gameView;
    AdView adView;
    PlayGames games;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        games = new PlayGames();
        gameView = new GameView(this);
        adView = new AdView(this);
        FrameLayout frame = new FrameLayout(this);
        frame.addView(gameView);
        // Added after the game view, so the banner draws over it, centered along the bottom edge.
        frame.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(frame);
        // The sign-in state is passed as it stands at creation.
        gameView.getGame().setActivity(this, games.isSignedIn());
        gameView.getGame().setFileIO(new FileIO(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        gameView.getGame().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameView.getGame().unpause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Game game = gameView.getGame();
        // The running flag is cleared first so the loop can end, then join waits for the thread to
        // finish; an interrupt is put back on the thread rather than lost.
        game.setRunning(false);
        try {
            game.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onBackPressed() {
        if (gameView.getGame().getMode() == Game.STATE_RUNNING) {
            gameView.getGame().endGame();
        } else {
            super.onBackPressed();
        }
    }

    public boolean signedIn() {
        return games.isSignedIn();
    }

    public void login() {
        games.signIn();
    }

    public void setAchievement(int achievement) {
        // Ids are built from the number, so 2 unlocks achievement_2.
        games.unlock("achievement_" + achievement);
    }

    public void setHighScore(int score, int difficulty) {
        // Difficulty counts from 1, so 3 picks LEADERBOARDS[2], leaderboard_hard.
        games.submitScore(LEADERBOARDS[difficulty - 1], score);
    }

    public void showAd() {
        adView.setVisibility(View.VISIBLE);
    }

    public void hideAd() {
        // GONE rather than INVISIBLE, so the hidden banner takes no layout space.
        adView.setVisibility(View.GONE);
    }
}

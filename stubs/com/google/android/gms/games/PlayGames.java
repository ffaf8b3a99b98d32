// Stand-in for Google Play Games Services (sign-in, achievements, leaderboards), which can't be had
// here. Sign-in succeeds locally, and while signed in it keeps the unlocked achievements and the
// best score of each leaderboard in memory.
package com.google.android.gms.games;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PlayGames {
    private boolean signedIn;
    private final Set<String> unlocked = new HashSet<String>();
    private final Map<String, Long> scores = new HashMap<String, Long>();

    public synchronized void signIn() {
        signedIn = true;
    }

    public synchronized boolean isSignedIn() {
        return signedIn;
    }

    public synchronized void unlock(String achievement) {
        if (signedIn) {
            unlocked.add(achievement);
        }
    }

    public synchronized boolean isUnlocked(String achievement) {
        return unlocked.contains(achievement);
    }

    public synchronized void submitScore(String leaderboard, long score) {
        if (signedIn && score > getScore(leaderboard)) {
            scores.put(leaderboard, score);
        }
    }

    public synchronized long getScore(String leaderboard) {
        Long best = scores.get(leaderboard);
        return best == null ? 0 : best;
    }
}

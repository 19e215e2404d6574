// Stand-in for Google Play game services' games client. Nobody is ever signed in, so there is no
// player, and as with a client that is not connected, submitting a score or unlocking an
// achievement throws.
package com.google.android.gms.games;

import android.content.Intent;

public class GamesClient {
    public void submitScore(String leaderboardId, long score) {
        throw new IllegalStateException("Not connected");
    }

    public void unlockAchievement(String achievementId) {
        throw new IllegalStateException("Not connected");
    }

    public Player getCurrentPlayer() {
        return null;
    }

    public Intent getAllLeaderboardsIntent() {
        return new Intent();
    }

    public Intent getAchievementsIntent() {
        return new Intent();
    }
}

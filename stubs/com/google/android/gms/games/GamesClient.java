// Stand-in for Google Play game services' games client, under the shrunk member names this app
// calls. Nobody is ever signed in, so there is no player, and as with a client that is not
// connected, submitting a score or unlocking an achievement throws.
package com.google.android.gms.games;

import android.content.Intent;

public class GamesClient {
    /** submitScore */
    public void a(String leaderboardId, long score) {
        throw new IllegalStateException("Not connected");
    }

    /** unlockAchievement */
    public void a(String achievementId) {
        throw new IllegalStateException("Not connected");
    }

    /** getCurrentPlayer */
    public Player e() {
        return null;
    }

    /** getAllLeaderboardsIntent */
    public Intent f() {
        return new Intent();
    }

    /** getAchievementsIntent */
    public Intent g() {
        return new Intent();
    }
}

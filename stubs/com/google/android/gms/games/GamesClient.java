// Stand-in for Google Play game services' games client, under the shrunk member names this app
// calls. Nobody is ever signed in, so there is no player, and scores and achievements go nowhere.
package com.google.android.gms.games;

import android.content.Intent;

public class GamesClient {
    /** submitScore */
    public void a(String leaderboardId, long score) {
    }

    /** unlockAchievement */
    public void a(String achievementId) {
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

/*
 * Calls MainActivity.checkAchievements with no one signed in and checks which toast, if any, each
 * call shows. This proves that each achievement fires once at its threshold and stays silent
 * afterwards. Month game counts are driven through GameStatsTracker.countGame.
 */
package com.pridatra.tankwar;

import static org.junit.Assert.*;

import com.pridatra.tankwar.screengame.GameStatsTracker;
import com.pridatra.tankwar.storage.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityAchievementsTest {
    private MainActivity main;

    /** The toast one check shows ("" for none), after this month's games (an older count is dropped). */
    private String check(int score, int monthGames) {
        // Storing a past month first means each call measures only the games it counts itself, so
        // check(1, 5) sees exactly five games this month.
        PreferenceStore.getInstance().put("DB_PLAY_MONTH_KEY", "2000-1");
        for (int i = 0; i < monthGames; i++) {
            GameStatsTracker.countGame();
        }
        // Comparing toast counts, rather than the latest text, tells a new toast apart from one
        // left over by an earlier call.
        int before = ShadowToast.shownToastCount();
        main.checkAchievements(score);
        return ShadowToast.shownToastCount() == before ? "" : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void achievementsToastAtTheirThresholdsWhileSignedOut() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A score of 10000 and four games are each just short of a threshold, so nothing shows.
        assertEquals("", check(10000, 4));
        assertEquals("Achievements: Achievement unlocked: more than 10000 points!", check(10001, 0));
        assertTrue(main.leaderboardData.score10000Achieved);
        // Once unlocked, the 10000-point achievement stays silent for later scores.
        assertEquals("", check(10002, 0));
        assertEquals("", check(20000, 0));
        String text = check(20001, 0);
        // The beaten share is not fixed, so only its range, 40 to 59 percent, is matched.
        assertTrue(text, text.matches("Achievements: More than 20000 points! You beat [45]\\d% of all .*"));
        assertEquals("", check(20003, 0));
        assertEquals("Achievements: Achievement unlocked: 7 lives at once!", check(20006, 0));
        assertEquals("Achievements: Achievement unlocked: 5 games this month!", check(1, 5));
        // Counts between thresholds show nothing: 6 after 5, and later 21 after 20.
        assertEquals("", check(1, 6));
        assertEquals("Achievements: Achievement unlocked: 10 games this month!", check(1, 10));
        assertEquals("Achievements: Achievement unlocked: 20 games this month!", check(1, 20));
        assertEquals("", check(1, 21));
    }
}

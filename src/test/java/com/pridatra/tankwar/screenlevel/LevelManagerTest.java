/*
 * Checks LevelManager's per-step records: better stars and better score are each kept on their
 * own, every difficulty keeps separate progress, and the progress follows a difficulty change made
 * on the settings screen. Records are read back both from the manager's state and directly through
 * GameStateStore under the difficulty's name. setUp and tearDown save and restore the chosen
 * difficulty, and each reloads the manager so no test sees another test's state.
 */
package com.pridatra.tankwar.screenlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pridatra.tankwar.R;
import com.pridatra.tankwar.screensetting.SettingActivity;
import com.pridatra.tankwar.screensetting.SettingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelManagerTest {
    /**
     * A shared singleton, so reloadState has to follow every difficulty change.
     */
    private final LevelManager levels = LevelManager.getInstance();
    private int level;

    @Before
    public void setUp() {
        level = SettingManager.getInstance().getLevel();
        levels.reloadState();
    }

    @After
    public void tearDown() {
        SettingManager.getInstance().setLevel(level);
        levels.reloadState();
    }

    /** The record kept, as stored under the difficulty's name. */
    private static LevelRecord stored(int difficulty, int step) {
        // Reads the stored state rather than the manager's cached copy, which proves the record
        // was written through.
        return GameStateStore.loadState(SettingManager.levelNames[difficulty]).getLevel(step);
    }

    private static void assertRecord(int stars, int score, LevelRecord record) {
        assertEquals(stars, record.stars);
        assertEquals(score, record.score);
    }

    @Test
    public void recordResultKeepsTheBetterStarsAndScoreApart() {
        SettingManager.getInstance().setLevel(1);
        levels.reloadState();
        assertTrue(levels.isLevelUnplayed(3));
        // The first result marks the step as played.
        levels.recordResult(3, 2, 300);
        assertFalse(levels.isLevelUnplayed(3));
        // Stars and score each keep their best: 2 stars from the first result and 500 points from
        // this one give 2 / 500.
        levels.recordResult(3, 1, 500);
        assertRecord(2, 500, stored(1, 3));
        // Nine stars are capped at 3, and the lower score leaves 500 in place.
        levels.recordResult(3, 9, 100);
        assertRecord(3, 500, stored(1, 3));
        levels.recordResult(3, 0, 0);
        assertRecord(3, 500, stored(1, 3));
        // Negative stars are stored as 0, and a new step takes its first score as it is.
        levels.recordResult(4, -2, 10);
        assertRecord(0, 10, stored(1, 4));
        assertRecord(3, 500, levels.getGameState().getLevel(3));
    }

    @Test
    public void eachDifficultyKeepsItsOwnProgress() {
        SettingManager.getInstance().setLevel(0);
        levels.reloadState();
        levels.recordResult(0, 3, 500);
        SettingManager.getInstance().setLevel(2);
        levels.reloadState();
        // Easy's record for step 0 is not seen at difficulty 2.
        assertTrue(levels.isLevelUnplayed(0));
        levels.recordResult(0, 1, 10);
        SettingManager.getInstance().setLevel(0);
        levels.reloadState();
        assertRecord(3, 500, levels.getGameState().getLevel(0));
        assertRecord(1, 10, stored(2, 0));
    }

    @Test
    public void settingBackButtonSwitchesToTheNewDifficultysProgress() {
        SettingManager.getInstance().setLevel(4);
        levels.reloadState();
        levels.recordResult(0, 2, 200);
        SettingManager.getInstance().setLevel(1);
        levels.reloadState();
        assertTrue(levels.isLevelUnplayed(0));

        // The difficulty is changed while SettingActivity is open. The assertion after the back
        // press expects the manager to have switched to difficulty 4's records.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SettingManager.getInstance().setLevel(4);
        settings.findViewById(R.id.back_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertRecord(2, 200, levels.getGameState().getLevel(0));
    }
}

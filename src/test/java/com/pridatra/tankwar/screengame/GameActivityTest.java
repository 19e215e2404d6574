/*
 * Runs GameActivity through play under Robolectric: starting a step, the ready countdown, spending
 * equipment, losing lives, winning levels, crossing steps and losing. It also pins down the star
 * rating rule. setUp fixes the difficulty at Normal (1). open records the waiting text between
 * create and start, and tearDown cancels the round timer and destroys the activity.
 */
package com.pridatra.tankwar.screengame;

import static com.pridatra.tankwar.screengame.GameStatsTracker.getStarRating;
import static com.pridatra.tankwar.screengame.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pridatra.tankwar.R;
import com.pridatra.tankwar.bullet.UpgradedBullet;
import com.pridatra.tankwar.equip.EquipLevels;
import com.pridatra.tankwar.screenlevel.LevelManager;
import com.pridatra.tankwar.screenlevel.LevelRecord;
import com.pridatra.tankwar.screensetting.SettingManager;
import com.pridatra.tankwar.tank.PlayerTank;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        SettingManager.getInstance().setLevel(1);
        LevelManager.getInstance().reloadState();
    }

    @After
    public void tearDown() {
        if (game != null) {
            // The round timer is cancelled before the activity goes through pause, stop and
            // destroy.
            game.roundTimer.cancel();
            controller.pause().stop().destroy();
        }
    }

    /** Opens the screen at a step; gives the texts of its waiting text. */
    private List<String> open(int step) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("KEY_INTENT_DATA_STEP", step);
        controller = Robolectric.buildActivity(GameActivity.class, intent).create();
        game = controller.get();
        // The recording is attached after create and before start, so it catches the countdown
        // from its first text, Ready 3.
        List<String> waiting = record(game.waitingText, new ArrayList<>());
        controller.start().resume().visible();
        return waiting;
    }

    private View view(int id) {
        return game.findViewById(id);
    }

    private PlayerTank player() {
        return game.gameView.playerTank;
    }

    @Test
    public void playsTheStepFromItsFirstLevel() throws Exception {
        EquipLevels.getInstance().setLevel(1, 1);
        List<String> waiting = open(1);
        // Each step spans five levels, so step 1 begins at level 5.
        assertEquals(5, game.gameView.levelIndex);
        // Opening a game counts one game for this month.
        assertEquals(1, GameStatsTracker.getMonthPlayCount());
        await(() -> player() != null);
        assertEquals(List.of("Ready 3", "Ready 2", "Ready 1", "Ready 0"), waiting.subList(0, 4));
        assertFalse(shown(game.waitingText));
        assertEquals("5 x ", hud(view(R.id.tank_player)));
        assertEquals("7 x ", hud(view(R.id.tank_simple)));
        assertEquals("1 x ", hud(view(R.id.equip_power)));
        // The one power item is spent, which moves the bullet to stage 1. A second click with none
        // left changes nothing.
        view(R.id.equip_power).performClick();
        assertEquals("0 x ", hud(view(R.id.equip_power)));
        assertEquals(1, player().bullet.stage);
        view(R.id.equip_power).performClick(); // none left
        assertEquals(1, player().bullet.stage);
        player().explode(); // a power stage
        player().explode(); // a life
        // Two explosions cost one life, so 5 becomes 4.
        assertEquals("4 x ", hud(view(R.id.tank_player)));

        List<String> rest = record(game.restTimerText, new ArrayList<>());
        winWithBombs(game.gameView, view(R.id.equip_bomb), game.resultLayout);
        String result = game.resultText.getText().toString();
        // A mid-step level's win shows no stars.
        assertTrue(result, result.startsWith("Congratulations! \nScore: " + player().getScore()));
        assertFalse(result, result.contains("Stars"));
        // The rest count's first text is "15 S ".
        assertEquals("15 S ", rest.get(0));
        // A zero countdown ends the rest, after which the action buttons show.
        game.countdownSeconds = 0;
        await(() -> shown(view(R.id.action_layout)));

        view(R.id.game_start).performClick();
        await(() -> !shown(game.resultLayout));
        // Start goes on to level 6.
        assertEquals(6, game.gameView.levelIndex);
        int score = player().getScore();
        loseAllLives(game.gameView);
        assertEquals("Your base is lost! Score: " + score + " ", game.resultText.getText().toString());
        view(R.id.game_fail_back).performClick();
        // Backing out after a loss finishes the activity with RESULT_CANCELED.
        assertTrue(game.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(game).getResultCode());
    }

    /** A win as GameView reports it from its thread; its rest count is not waited for. */
    private String win() throws InterruptedException {
        // onWin runs on a separate thread and is joined before idling, so whatever it posts to the
        // main looper runs. The rest countdown is then cancelled.
        Thread thread = new Thread(game::onWin);
        thread.start();
        thread.join();
        idle();
        game.countdownTimer.cancel();
        return game.resultText.getText().toString();
    }

    /** Next, without waiting for the level's start count. */
    private void next() {
        view(R.id.game_start).performClick();
        // The round timer is cancelled so the level's start count never runs.
        game.roundTimer.cancel();
    }

    @Test
    public void crossesStepsAndRecordsThemAfterTheirFifthLevel() throws Exception {
        open(0);
        game.tankCount = 0;
        await(() -> player() != null);
        UpgradedBullet bullet = (UpgradedBullet) player().bullet;
        // Setting the bullet's bonus and kills gives a known score and kill count. Score and stars
        // are read now to compare with the stored record.
        bullet.bonus = 300;
        bullet.kills = 40;
        int score = player().getScore();
        int stars = getStarRating(player().getKills(), player().lives);
        game.gameView.levelIndex = 3;
        // Level 3 is the fourth of step 0's levels 0 to 4, so its win gives no stars and leaves
        // step 0 unplayed.
        assertFalse(win().contains("Stars"));
        assertTrue(LevelManager.getInstance().isLevelUnplayed(0));
        next();
        assertEquals(4, game.gameView.levelIndex);
        assertEquals(0, game.step);
        // Level 4 is the fifth of step 0, so its win records step 0's score and stars and unlocks
        // step 1.
        assertEquals("Congratulations! \nUnlocked step 1 Score: " + score + ". Stars: " + stars + " \n",
                win());
        LevelRecord record = LevelManager.getInstance().getGameState().getLevel(0);
        assertEquals(stars, record.stars);
        assertEquals(score, record.score);
        next();
        // Level 5 starts step 1 with score and kills back at 0.
        assertEquals(5, game.gameView.levelIndex);
        assertEquals(1, game.step);
        assertEquals(0, player().getScore());
        assertEquals(0, player().getKills());

        game.gameView.levelIndex = 148;
        next();
        // Level 149 is the fifth of step 29 (149 / 5 = 29).
        assertEquals(149, game.gameView.levelIndex);
        assertEquals(29, game.step);
        win();
        next();
        // After winning step 29's last level, next stays at level 149 and step 29.
        assertEquals(149, game.gameView.levelIndex);
        assertEquals(29, game.step);
        bullet.bonus = 20;
        bullet.kills = 2;
        view(R.id.game_back).performClick();
        // Backing out after wins finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());

        // The next game starts afresh.
        controller.pause().stop().destroy();
        // Opening again after destroy gives a player with score and kills at 0.
        open(0);
        game.tankCount = 0;
        await(() -> player() != null);
        assertEquals(0, player().getScore());
        assertEquals(0, player().getKills());
    }

    @Test
    public void starsGrowWithKillsAndLivesFromZeroToThree() {
        // Kills and lives both raise the rating: 29 kills with 1 life give 0 stars and 30 give 1,
        // 4 lives alone give 1, 60 kills with 2 lives give 2, and very large values stay at 3.
        assertEquals(0, getStarRating(0, 0));
        assertEquals(0, getStarRating(29, 1));
        assertEquals(1, getStarRating(30, 1));
        assertEquals(1, getStarRating(0, 4));
        assertEquals(2, getStarRating(60, 2));
        assertEquals(3, getStarRating(70, 5));
        assertEquals(3, getStarRating(500, 20));
    }
}

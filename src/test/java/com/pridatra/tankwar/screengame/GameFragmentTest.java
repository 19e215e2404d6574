/*
 * Plays a whole step through MainActivity's level screen into GameFragment and checks what the
 * player sees and what gets stored. The first test plays step 2 on difficulty 2: the countdown,
 * the HUD, the power item, five won levels, the result panel, stars, the leaderboard and a toast,
 * and then a loss on step 3 that leads back to the level list. Play supplies the helpers: it idles
 * the main looper, polls the real timers, records TextView texts and plays frames. The second test
 * recreates the activity during a game and checks that the step's final win still writes the easy
 * leaderboard.
 */
package com.pridatra.tankwar.screengame;

import static com.pridatra.tankwar.screengame.Play.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pridatra.tankwar.MainActivity;
import com.pridatra.tankwar.R;
import com.pridatra.tankwar.bullet.UpgradedBullet;
import com.pridatra.tankwar.equip.EquipLevels;
import com.pridatra.tankwar.screenlevel.LevelManager;
import com.pridatra.tankwar.screenlevel.LevelRecord;
import com.pridatra.tankwar.screensetting.SettingManager;
import com.pridatra.tankwar.tank.PlayerTank;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameFragmentTest {
    @Test
    public void playsTheStepTappedInTheLevelScreen() throws Exception {
        // A 100 ms duration lets the shadowed MediaPlayer prepare the game's sounds. Without it
        // they could not be played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        SettingManager.getInstance().setLevel(2);
        LevelManager.getInstance().reloadState();
        // Step 0 gets 1 star and 10000 points, which unlocks the step tapped below. The
        // leaderboard check later expects the hard total to start from these 10000.
        LevelManager.getInstance().recordResult(0, 1, 10000);
        // Gives one item of equip kind 1. Of the two taps on equip_power below, only the first can
        // raise the bullet stage, so the row reads "0 x " and the stage is 1.
        EquipLevels.getInstance().setLevel(1, 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        FragmentManager fragments = main.getSupportFragmentManager();
        List<String> waiting = new ArrayList<>();
        main.findViewById(R.id.btn_begin_new).performClick();
        idle();
        // Step buttons are tagged with their zero-based step index, so tag 1 is "Step 2".
        main.getWindow().getDecorView().findViewWithTag(Integer.valueOf(1)).performClick();
        fragments.executePendingTransactions(); // the game's view is made; its count posts its first tick
        GameFragment game = (GameFragment) fragments.findFragmentByTag("FRAGMENT_TAG_GAME");
        // The watcher has to be attached before the looper idles, or the first countdown texts
        // would be missed.
        record((TextView) game.getView().findViewById(R.id.waiting_text), waiting);
        idle();
        View panel = game.gameResultLayout;
        // With five levels per step, step index 1 begins at level index 5, which is shown as level
        // 6.
        assertEquals(5, game.gameView.levelIndex);
        // Opening the step counts as one play this month.
        assertEquals(1, GameStatsTracker.getMonthPlayCount());
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) { // during the count
            game.findView(R.id.shootview).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
            game.findView(R.id.directview).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1000, 0, 0));
        }
        // Polls the real timers for up to 8 s until the start countdown has created the player
        // tank.
        await(() -> game.gameView.playerTank != null);
        PlayerTank player = game.gameView.playerTank;
        // The countdown posts four texts, from 3 down to 0, and then hides the waiting text.
        assertEquals(List.of("Ready 3", "Ready 2", "Ready 1", "Ready 0"), waiting.subList(0, 4));
        assertFalse(shown(game.waitingText));
        // The HUD rows on this difficulty begin with 5 player lives and 7 simple enemy tanks.
        assertEquals("5 x ", hud(game.findView(R.id.tank_player)));
        assertEquals("7 x ", hud(game.findView(R.id.tank_simple)));
        game.findView(R.id.equip_power).performClick();
        game.findView(R.id.equip_power).performClick();
        assertEquals("0 x ", hud(game.findView(R.id.equip_power)));
        assertEquals(1, player.bullet.stage);

        // Records every rest-timer text shown from the win onwards, so the first entry is the
        // starting value.
        List<String> rest = record(game.restTimerText, new ArrayList<>());
        winWithBombs(game.gameView, game.findView(R.id.equip_bomb), panel);
        // The title still names the level just won: step index 1 and level index 5 are shown
        // one-based.
        assertEquals("Step - 2 / Level - 6", game.levelTitleText.getText().toString());
        assertEquals("Congratulations! \nScore: " + player.getScore()
                + ". \nTake a rest, the next level starts soon.", game.gameResultText.getText().toString());
        // The rest countdown starts at 15 seconds.
        assertEquals("15 s ", rest.get(0));
        // Zeroing the rest skips the wait. The action row then appears, game_start is tapped, and
        // zeroing countdownSeconds skips the start count until the panel hides.
        game.restSeconds = 0;
        await(() -> shown(game.findView(R.id.action_layout)));
        game.findView(R.id.game_start).performClick();
        game.countdownSeconds = 0;
        await(() -> !shown(panel));
        assertEquals(6, game.gameView.levelIndex);

        // Levels 7 to 9 are passed by tapping next without waiting for their start counts.
        for (int level = 7; level <= 9; level++) {
            // Each tap on game_start advances one level. The step timer is cancelled so its start
            // count never runs.
            game.findView(R.id.game_start).performClick();
            game.stepTimer.cancel();
            idle();
        }
        ((UpgradedBullet) player.bullet).bonus = 300;
        ((UpgradedBullet) player.bullet).kills = 40;
        // Score and stars are read before the final win. The result text and the stored record are
        // expected to show exactly these values.
        int score = player.getScore();
        int stars = GameStatsTracker.getStarRating(player.getKills(), player.lives);
        winWithBombs(game.gameView, game.findView(R.id.equip_bomb), panel);
        assertEquals("Congratulations! \nScore: " + score + ". Stars: " + stars
                + " \nUnlocked step 3 \nTake a rest, the next level starts soon.",
                game.gameResultText.getText().toString());
        // The record for step index 1 keeps this run's stars and score.
        LevelRecord record = LevelManager.getInstance().getGameState().getLevel(1);
        assertEquals(stars, record.stars);
        assertEquals(score, record.score);
        JSONObject board = new JSONObject(main.getSharedPreferences("SHARE_PERFERENCE_NAME",
                Context.MODE_PRIVATE).getString("KEY_LEADERBOARD_DATA", null));
        // The hard total is the earlier 10000 plus this step's score, which also pushes it over
        // the 10000-point achievement.
        assertEquals(10000 + score, board.getInt("hard"));
        assertTrue(ShadowToast.showedToast("Achievements: Achievement unlocked: more than 10000 points!"));

        game.restSeconds = 0;
        await(() -> shown(game.findView(R.id.action_layout)));
        game.findView(R.id.game_start).performClick();
        game.countdownSeconds = 0;
        await(() -> !shown(panel));
        // After the step's fifth level the game moves on to step index 2, whose first level is
        // index 10.
        assertEquals(2, game.currentStep);
        assertEquals(0, player.getScore()); // each step records its own score
        assertEquals(0, player.getKills());
        // Every life is taken and one frame is drawn, so the base-lost result comes up.
        loseAllLives(game.gameView);
        assertEquals("Step - 3 / Level - 11", game.levelTitleText.getText().toString());
        assertEquals("Your base is lost! Score: " + player.getScore() + " ",
                game.gameResultText.getText().toString());
        // Going back from the loss removes the game fragment and shows the level list again.
        game.findView(R.id.game_fail_back).performClick();
        idle();
        assertNull(fragments.findFragmentByTag("FRAGMENT_TAG_GAME"));
        assertTrue(fragments.findFragmentByTag("FRAGMENT_TAG_LEVELS").isVisible());
        // Tearing the activity down stops what its timers still post.
        controller.pause().stop().destroy();
    }

    @Test
    public void aRecreatedGameStillReportsItsStepScore() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Difficulty 0 writes to the "easy" leaderboard key.
        SettingManager.getInstance().setLevel(0);
        LevelManager.getInstance().reloadState();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.btn_begin_new).performClick();
        idle();
        // Tag 0 is the first step, whose last level is index 4.
        controller.get().getWindow().getDecorView().findViewWithTag(Integer.valueOf(0)).performClick();
        idle();
        controller.recreate(); // e.g. after a configuration change
        MainActivity main = controller.get();
        GameFragment game = (GameFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_GAME");
        await(() -> game.gameView.playerTank != null);
        ((UpgradedBullet) game.gameView.playerTank.bullet).bonus = 700;
        game.gameView.levelIndex = 4; // the step's last level
        // onWin is called directly on the last level, so the step ends and its score is recorded.
        game.onWin();
        idle();
        // The next level's countdown timer runs on its own thread, so it is cancelled here to keep
        // it from outliving the test.
        game.countdownTimer.cancel();
        JSONObject board = new JSONObject(main.getSharedPreferences("SHARE_PERFERENCE_NAME",
                Context.MODE_PRIVATE).getString("KEY_LEADERBOARD_DATA", null));
        // No enemy was killed, so the step score and the easy total come only from the 700 bonus.
        assertEquals(700, board.getInt("easy"));
        controller.pause().stop().destroy();
    }
}

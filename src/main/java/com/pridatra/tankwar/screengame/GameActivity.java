/*
 * Hosts one game session: onCreate reads the step from the saved state, or else the launch intent,
 * loads that step's first map at step × 5, builds the info bar, direction pad, shoot button and
 * explosion pool, then starts a round countdown. GameView reports tank count changes, wins and
 * losses through GameListener, and the activity posts runnables to the UI thread for each. showWin
 * and showFail fill the result layout; after a win a 15-second rest timer reveals the start and
 * back buttons. StartNextClickListener advances levelIndex and may move into the next step,
 * setting resultOk so finish reports RESULT_OK.
 */
package com.pridatra.tankwar.screengame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pridatra.tankwar.Fonts;
import com.pridatra.tankwar.R;
import com.pridatra.tankwar.analytics.Analytics;
import com.pridatra.tankwar.ui.BaseActivity;
import com.pridatra.tankwar.equip.EquipLevels;
import com.pridatra.tankwar.equip.EquipSheet;
import com.pridatra.tankwar.level.LevelData;
import com.pridatra.tankwar.map.MapLoadListener;
import com.pridatra.tankwar.map.MapLoader;
import com.pridatra.tankwar.screenlevel.LevelManager;
import com.pridatra.tankwar.tank.TankFactory;
import com.pridatra.tankwar.tank.TankManager;
import com.pridatra.tankwar.util.BitmapLoader;
import com.pridatra.tankwar.util.SoundPlayer;
import com.pridatra.tankwar.view.ButtonEx;
import com.pridatra.tankwar.view.CustomView;
import com.pridatra.tankwar.view.DirectView;
import com.pridatra.tankwar.view.ExplosionView;
import com.pridatra.tankwar.view.GameListener;
import com.pridatra.tankwar.view.GameView;
import com.pridatra.tankwar.view.Movable;
import com.pridatra.tankwar.view.TextViewEx;

import java.util.Timer;

public class GameActivity extends BaseActivity implements MapLoadListener, Movable, GameListener {

    // From menu, pass a step parameter to load data for each 5 levels...
    int step;

    /**
     * Seconds left on the rest timer; showWin resets it to 15 and CountdownUpdater counts it down,
     * stopping at -1.
     */
    int countdownSeconds = 15;
    GameView gameView;
    LinearLayout gameInfoLayout;
    LinearLayout resultLayout;

    /**
     * Replaced each time MapLoader reports a finished load through onMapLoaded.
     */
    LevelData statusListener;

    /**
     * The first three are found in initResultLayout, waitingText in onCreate.
     */
    TextViewEx resultText, restTimerText, levelTitleText, waitingText;

    /**
     * Rest timer between levels, created anew in startCountdownTimer and cancelled by
     * CountdownUpdater or onDestroy.
     */
    Timer countdownTimer;
    /**
     * Set by StartNextClickListener once the player enters a new step; finish then reports
     * RESULT_OK.
     */
    boolean resultOk;
    /**
     * Set at the end of onCreate; tank count changes reported before that are dropped by
     * onTankCountChanged.
     */
    boolean started;

    DirectView directView;

    /**
     * Direction pad bitmaps, kept as fields so onDestroy can recycle them.
     */
    Bitmap trackBitmap;
    Bitmap directBitmap;
    Bitmap pointBitmap;

    /**
     * Runs the CountdownTask at the start of each round; startCountdown makes a new one every
     * time.
     */
    Timer roundTimer;
    int tankCount = 3;

    /**
     * Starts a round: resets tankCount to 3 and runs a CountdownTask every second, starting at
     * once, on a new Timer; newGame is true from onCreate and false from StartNextClickListener.
     */
    void startCountdown(boolean newGame) {
        this.tankCount = 3;
        roundTimer = new Timer();
        roundTimer.schedule(new CountdownTask(this, newGame), 0, 1000);
    }

    /**
     * Refreshes one row of the info bar: type -1 is the player row, 0 to 4 are the enemy rows, so
     * type 2 writes countTanksOfType(2) into tank_smart; any other type leaves the bar unchanged.
     */
    final void updateTankCount(int type) {
        int resId = 0;
        switch (type) {
            case -1:
                resId = R.id.tank_player;
                break;
            case 0:
                resId = R.id.tank_simple;
                break;
            case 1:
                resId = R.id.tank_fast;
                break;
            case 2:
                resId = R.id.tank_smart;
                break;
            case 3:
                resId = R.id.tank_heavy;
                break;
            case 4:
                resId = R.id.tank_super;
                break;
            default:
                break;
        }
        if (0 != resId) {
            int count = TankFactory.getInstance().countTanksOfType(type);
            // The player row shows the lives left, as in updateTankCounts.
            if (type == -1)
                count = gameView.playerTank.lives;
            CustomView tankView = (CustomView) this.gameInfoLayout.findViewById(resId);
            tankView.setFont(Fonts.font, 24, -1);
            tankView.setText("" + count + " x ");
            tankView.invalidate();
        }
    }

    /**
     * Loads the equipment sheet before anything reads it, then sizes the info bar to the height of
     * the game view's status area; gameView must already be found, as onCreate ensures.
     */
    private void initGameInfo() {
        EquipSheet.load();

        this.gameInfoLayout = (LinearLayout) findViewById(R.id.gameinfo);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.gameInfoLayout.getLayoutParams();
        lp.height = this.gameView.statusRect.height();
        this.gameInfoLayout.setLayoutParams(lp);
    }

    /**
     * Rebuilds both halves of the info bar, tank counts first and equipment buttons second.
     */
    final void refreshInventory() {
        this.updateTankCounts();
        this.setupEquipButtons();
    }

    /**
     * Fills the six tank rows, each with its bitmap and an "N x " label: the player's lives, then
     * the count TankFactory reports for each enemy type 0 to 4.
     */
    private void updateTankCounts() {
        int lives = gameView.playerTank.lives;
        CustomView tankView = (CustomView) this.gameInfoLayout.findViewById(R.id.tank_player);
        tankView.setFont(Fonts.font, 24, -1);

        tankView.addSegment(TankFactory.getInstance().playerBitmap, "" + lives + " x ");

        tankView.invalidate();

        int simpleCount = TankFactory.getInstance().countTanksOfType(0);
        CustomView simpleView = (CustomView) this.gameInfoLayout.findViewById(R.id.tank_simple);
        simpleView.setFont(Fonts.font, 24, -1);

        simpleView.addSegment(TankFactory.getInstance().simpleEnemyBitmap, "" + simpleCount + " x ");

        simpleView.invalidate();

        int fastCount = TankFactory.getInstance().countTanksOfType(1);
        CustomView fastView = (CustomView) this.gameInfoLayout.findViewById(R.id.tank_fast);
        fastView.setFont(Fonts.font, 24, -1);

        fastView.addSegment(TankFactory.getInstance().fastEnemyBitmap, "" + fastCount + " x ");

        fastView.invalidate();

        int smartCount = TankFactory.getInstance().countTanksOfType(2);
        CustomView smartView = (CustomView) this.gameInfoLayout.findViewById(R.id.tank_smart);
        smartView.setFont(Fonts.font, 24, -1);

        smartView.addSegment(TankFactory.getInstance().smartEnemyBitmap, "" + smartCount + " x ");

        smartView.invalidate();

        int heavyCount = TankFactory.getInstance().countTanksOfType(3);
        CustomView heavyView = (CustomView) this.gameInfoLayout.findViewById(R.id.tank_heavy);
        heavyView.setFont(Fonts.font, 24, -1);

        heavyView.addSegment(TankFactory.getInstance().heavyEnemyBitmap, "" + heavyCount + " x ");

        heavyView.invalidate();

        int superCount = TankFactory.getInstance().countTanksOfType(4);
        CustomView superView = (CustomView) this.gameInfoLayout.findViewById(R.id.tank_super);
        superView.setFont(Fonts.font, 24, -1);

        superView.addSegment(TankFactory.getInstance().superEnemyBitmap, "" + superCount + " x ");

        superView.invalidate();
    }

    /**
     * One listener shared by all four equipment buttons; it tells them apart by their tags.
     */
    View.OnClickListener equipClickListener = new EquipClickListener(this);

    /**
     * Sets up the four equipment buttons with types 1 (equip_power), 2 (equip_protect), 4
     * (equip_build) and 6 (equip_bomb); each type is both the tag read by EquipClickListener and
     * the frame index into the equipment sheet, and the label shows the stored count.
     */
    private void setupEquipButtons() {
        LinearLayout layout = (LinearLayout) this.gameInfoLayout.findViewById(R.id.equip_layout);
        int type = 0;
        CustomView tankView = (CustomView) layout.findViewById(R.id.equip_power);
        tankView.setFont(Fonts.font, 24, -1);
        type = 1;
        tankView.setTag(Integer.valueOf(type));
        tankView.addSegment(EquipSheet.getSheet(),
                "" + EquipLevels.getInstance().getLevel(type) + " x ", EquipSheet.frameRect(type));
        tankView.setOnClickListener(equipClickListener);
        tankView.invalidate();

        tankView = (CustomView) layout.findViewById(R.id.equip_protect);
        tankView.setFont(Fonts.font, 24, -1);
        type = 2;
        tankView.setTag(Integer.valueOf(type));
        tankView.addSegment(EquipSheet.getSheet(),
                "" + EquipLevels.getInstance().getLevel(type) + " x ", EquipSheet.frameRect(type));
        tankView.setOnClickListener(equipClickListener);
        tankView.invalidate();

        tankView = (CustomView) layout.findViewById(R.id.equip_build);
        tankView.setFont(Fonts.font, 24, -1);
        type = 4;
        tankView.setTag(Integer.valueOf(type));
        tankView.addSegment(EquipSheet.getSheet(),
                "" + EquipLevels.getInstance().getLevel(type) + " x ", EquipSheet.frameRect(type));

        tankView.setOnClickListener(equipClickListener);
        tankView.invalidate();

        tankView = (CustomView) layout.findViewById(R.id.equip_bomb);
        tankView.setFont(Fonts.font, 24, -1);
        type = 6;
        tankView.setTag(Integer.valueOf(type));
        tankView.addSegment(EquipSheet.getSheet(),
                "" + EquipLevels.getInstance().getLevel(type) + " x ", EquipSheet.frameRect(type));
        tankView.setOnClickListener(equipClickListener);
        tankView.invalidate();
    }

    /**
     * Gives the game view and the result layout the same map-sized layout, then wires the start
     * button and both back buttons; the three result text views must be found here before showWin
     * or showFail use them.
     */
    private void initResultLayout() {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                this.gameView.mapRect.width(), this.gameView.mapRect.height());

        this.gameView.setLayoutParams(rlp);

        this.resultLayout = (LinearLayout) findViewById(R.id.game_result_layout);
        this.resultLayout.setLayoutParams(rlp);

        this.restTimerText = (TextViewEx) resultLayout.findViewById(R.id.rest_timer);
        this.resultText = (TextViewEx) resultLayout.findViewById(R.id.game_result);

        this.levelTitleText = (TextViewEx) resultLayout.findViewById(R.id.level_title);

        ButtonEx startBtn = (ButtonEx) resultLayout.findViewById(R.id.game_start);
        startBtn.setOnClickListener(new StartNextClickListener(this));

        // One BackClickListener serves the fail-back and back buttons alike.
        View.OnClickListener backListener = new BackClickListener(this);

        ButtonEx failBackBtn = (ButtonEx) resultLayout.findViewById(R.id.game_fail_back);
        failBackBtn.setOnClickListener(backListener);
        ButtonEx backBtn = (ButtonEx) resultLayout.findViewById(R.id.game_back);
        backBtn.setOnClickListener(backListener);
    }

    /**
     * Makes the direction pad and shoot button squares as tall as the game view's bottom area, and
     * scales the pad bitmaps to fit, with joystick input sent to gameView.
     */
    private void initDirectView() {
        // Direct View
        this.directView = (DirectView) findViewById(R.id.directview);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.directView.getLayoutParams();
        int width = this.gameView.bottomRect.height();
        lp.height = width;
        lp.width = width;

        this.directView.setLayoutParams(lp);

        this.pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.direct_point);

        // The point bitmap's height is taken off the side and the rest halved: with a 200 px side
        // and a 40 px point this gives 80, so the track is 80 px and the direct circle 160 px.
        int directMeterWidth = (width - pointBitmap.getHeight()) / 2;

        this.trackBitmap = BitmapLoader.loadScaled(getResources(), R.drawable.track_circle,
                directMeterWidth, directMeterWidth);
        this.directBitmap = BitmapLoader.loadScaled(getResources(), R.drawable.direct_circle,
                directMeterWidth * 2, directMeterWidth * 2);

        this.directView.setBitmaps(directBitmap, trackBitmap, pointBitmap);
        this.directView.setListener(this.gameView);

        // Shoot view
        ImageButton shootBtn = (ImageButton) findViewById(R.id.shootview);
        lp = (RelativeLayout.LayoutParams) shootBtn.getLayoutParams();
        lp.height = width;
        lp.width = width;
        shootBtn.setLayoutParams(lp);
    }

    /**
     * Fills the result layout for a cleared level and starts the rest timer; the action buttons
     * and fail-back button stay hidden until CountdownUpdater reveals the action buttons.
     */
    final void showWin() {
        resultLayout.findViewById(R.id.action_layout).setVisibility(View.GONE);
        resultLayout.findViewById(R.id.game_fail_back).setVisibility(View.GONE);
        // levelIndex is shown as the level number.
        this.levelTitleText.setText("Step - " + step + " / Level - " + gameView.levelIndex);

        StringBuffer text = new StringBuffer();

        text.append(this.getString(R.string.congratulation) + " \n");
        // True after the last level of the step, e.g. step 0 passes once levelIndex+1 reaches 5.
        if ((this.gameView.levelIndex + 1) >= 5 * (step + 1)) {
            // The star rating comes from the player's kill count and remaining lives.
            int star = 0;

            star = GameStatsTracker.getStarRating(this.gameView.playerTank.getKills(),
                    this.gameView.playerTank.lives);

            int currStep = step + 1;
            // The unlock line is added only while LevelManager reports the next step as unplayed.
            if (LevelManager.getInstance().isLevelUnplayed(currStep)) {
                text.append(new StringBuilder().append(this.getString(R.string.unlock_step))
                        .append(currStep).append(" ").toString());
            }

            // score_is and star_is are templates whose SC and ST placeholders are replaced by the
            // score and the star count.
            text.append(this.getString(R.string.score_is).replace("SC",
                    new StringBuilder().append(this.gameView.playerTank.getScore()).toString())
                    + this.getString(R.string.star_is).replace("ST",
                            new StringBuilder().append(star).toString())
                    + " \n");

            this.resultText.setText(text);

            // Stores the step's star rating and score with LevelManager.
            LevelManager.getInstance().recordResult(step, star,
                    this.gameView.playerTank.getScore());
        } else {
            // Between levels of one step only the score is shown, followed by " $. ".
            text.append(this.getString(R.string.score_is).replace(
                    "SC",
                    new StringBuilder().append(this.gameView.playerTank.getScore()).append(" $. ")
                            .toString()));
            this.resultText.setText(text);
        }
        this.restTimerText.setVisibility(View.VISIBLE);
        // 15 is shown here and the count drops to 14, so the timer's first tick, at once, shows 14
        // and the 15th tick, about 14 s later, shows 0 and reveals the buttons.
        this.countdownSeconds = 15;

        this.restTimerText.setText(new StringBuilder().append(this.countdownSeconds--).append(" S ")
                .toString());
        this.startCountdownTimer();
    }

    /**
     * Fills the result layout for a lost level with only the fail-back button shown; the text is
     * built before resetScore, so it still shows the score reached.
     */
    final void showFail() {
        resultLayout.findViewById(R.id.action_layout).setVisibility(View.GONE);
        resultLayout.findViewById(R.id.game_fail_back).setVisibility(View.VISIBLE);
        this.restTimerText.setVisibility(View.GONE);
        this.levelTitleText.setText("Step - " + step + " / Level - " + gameView.levelIndex);

        String text = this.getString(R.string.you_fail).replace("SC",
                new StringBuilder().append(this.gameView.playerTank.getScore()).append(" ")
                        .toString());
        this.resultText.setText(text);
        this.gameView.playerTank.resetScore();
    }

    /**
     * A new Timer on each call: ticks every second from now, each posting a CountdownUpdater
     * through LevelTimerTask.
     */
    private void startCountdownTimer() {

        this.countdownTimer = new Timer();
        this.countdownTimer.schedule(new LevelTimerTask(this), 0, 1000);
    }

    private static final String KEY_BACKUP_DATA_STEP = "KEY_BACKUP_DATA_STEP";
    private static final String KEY_INTENT_DATA_STEP = "KEY_INTENT_DATA_STEP";

    /** Called when the map data could not be loaded */
    public void onError() {
        Log.v("MyApp: ", "MyApp error: load map data failed.");
    }

    /**
     * Posts to the UI thread, where PositionUpdater shifts the point by the game view's offsets
     * and takes an explosion from the pool.
     */
    public void showExplosion(int x, int y) {
        runOnUiThread(new PositionUpdater(this, x, y));
    }

    public void onMapLoaded(LevelData listener) {
        this.statusListener = listener;
    }

    /**
     * Dropped until onCreate finishes; after that it posts an ActivityIntRunnable carrying the
     * type to the UI thread.
     */
    public void onTankCountChanged(final int type) {
        if (started) {
            runOnUiThread(new ActivityIntRunnable(this, type));
        }
    }

    /**
     * Starts loading the next level's map, then posts a ShowHudRunnable to the UI thread and logs
     * the win.
     */
    public void onWin() {
        MapLoader.load(gameView.levelIndex + 1, this);
        runOnUiThread(new ShowHudRunnable(this));
        Analytics.logEventWithParam("ACTION_GAME_FINISH", "KEY_GAME_RESULT", "RESULT_OK");
    }

    /**
     * RESULT_OK is set only after StartNextClickListener has moved the player into a new step;
     * otherwise no result is set here.
     */
    @Override
    public void finish() {
        if (resultOk)
            setResult(Activity.RESULT_OK);
        super.finish();
    }

    /**
     * Posts a ShowHudAltRunnable to the UI thread and logs the loss.
     */
    public void onLose() {
        runOnUiThread(new ShowHudAltRunnable(this));
        Analytics.logEventWithParam("ACTION_GAME_FINISH", "KEY_GAME_RESULT", "RESULT_FAIL");
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The step must be known before the map load and levelIndex, gameView must be found before
        // the init helpers that read its rectangles, and started is set only once the info bar
        // exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        this.waitingText = (TextViewEx) findViewById(R.id.waiting_text);
        this.waitingText.setOnClickListener(new EmptyClickListener(this));

        Intent data = getIntent();
        if (data != null) {
            step = data.getIntExtra(KEY_INTENT_DATA_STEP, 0);
        }
        // A saved step wins over the intent, so recreation keeps a step that
        // StartNextClickListener may have advanced.
        if (savedInstanceState != null) {
            step = savedInstanceState.getInt(KEY_BACKUP_DATA_STEP);
        }
        // Each step spans five levels, so step 2 starts at level 10.
        MapLoader.load(step * 5, this);
        this.gameView = (GameView) findViewById(R.id.gameview);
        TankFactory.getInstance().init(this);
        this.gameView.setGameListener(this);
        this.initResultLayout();
        this.initGameInfo();
        this.initDirectView();

        ImageButton shootBtn = (ImageButton) findViewById(R.id.shootview);
        shootBtn.setOnTouchListener(this.gameView);

        // explosion bitmap
        int singleWidth = TankManager.getInstance().getScreenWidth();
        int singleHeight = TankManager.getInstance().getScreenHeight();

        // The explode sheet is scaled to eight frames, each singleWidth by singleHeight, laid side
        // by side.
        Bitmap explodeBitmap = BitmapLoader.loadScaled(getResources(), R.drawable.explode,
                singleWidth * 8, singleHeight);

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.gamelayout);
        // The main layout grows by the game view's offsets so that the map and its offset both
        // fit.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(this.gameView.mapRect
                .width() + this.gameView.offsetX, this.gameView.mapRect.height()
                + this.gameView.offsetY);
        mainLayout.setLayoutParams(rlp);

        ExplosionView.createPool(mainLayout, explodeBitmap, singleWidth, singleHeight);

        started = true;
        gameView.levelIndex = step * 5;
        GameStatsTracker.countGame();
        this.startCountdown(true);
        SoundPlayer.getInstance().play(R.raw.startgame);
    }

    @Override
    protected void onDestroy() {
        this.gameView.quitRendering();
        // Timers still counting would post to the views of this closed screen.
        if (this.roundTimer != null)
            this.roundTimer.cancel();
        if (this.countdownTimer != null)
            this.countdownTimer.cancel();
        // The pad bitmaps are recycled only after rendering has stopped.
        BitmapLoader.recycle(this.trackBitmap);
        BitmapLoader.recycle(this.pointBitmap);
        BitmapLoader.recycle(this.directBitmap);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Rendering pauses with the activity and picks up again in onResume.
        this.gameView.pauseRendering();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.gameView.resumeRendering();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the step is saved, so recreation restarts from the first level of that step.
        outState.putInt(KEY_BACKUP_DATA_STEP, step);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This timed analytics event spans from onStart to onStop.
        Analytics.logTimedEvent("VIEW_GAME");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.endTimedEvent("VIEW_GAME");
    }

}

/*
 * Runs the tank game screen. onCreateView inflates the layout, sizes the side panel, the direction
 * pad, the shoot button and the result overlay from GameView's rectangles, loads the step's first
 * map, and starts a start-of-game countdown. Game events (tank counts, explosions, win, lose) are
 * posted through uiHandler to small runnables that touch the views. A win shows a result text and
 * a 15 second rest countdown, while a loss shows a fail text with a back button. The game_start
 * button advances levelIndex and counts down again, and onDestroy stops rendering, the timers and
 * the pad bitmaps.
 */
package com.pridatra.tankwar.screengame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pridatra.tankwar.Fonts;
import com.pridatra.tankwar.R;
import com.pridatra.tankwar.ads.AdManager;
import com.pridatra.tankwar.analytics.Analytics;
import com.pridatra.tankwar.ui.BaseFragment;
import com.pridatra.tankwar.equip.EquipLevels;
import com.pridatra.tankwar.equip.EquipSheet;
import com.pridatra.tankwar.level.LevelData;
import com.pridatra.tankwar.map.MapLoadListener;
import com.pridatra.tankwar.map.MapLoader;
import com.pridatra.tankwar.screenlevel.LevelManager;
import com.pridatra.tankwar.tank.TankFactory;
import com.pridatra.tankwar.tank.TankManager;
import com.pridatra.tankwar.util.BitmapLoader;
import com.pridatra.tankwar.util.DeviceUtil;
import com.pridatra.tankwar.view.ButtonEx;
import com.pridatra.tankwar.view.CustomView;
import com.pridatra.tankwar.view.DirectView;
import com.pridatra.tankwar.view.GameListener;
import com.pridatra.tankwar.view.GameView;
import com.pridatra.tankwar.view.Movable;
import com.pridatra.tankwar.view.TextViewEx;

import java.util.Timer;

import net.youmi.android.offers.OffersManager;

public class GameFragment extends BaseFragment implements View.OnClickListener,
		MapLoadListener, Movable, GameListener {

	public GameFragment() {
		Log.v("MyApp: ",
				"MyApp: devuser GameFragment-> GameFragment()");

	}

	/**
	 * Drives the rest countdown after a win; startRestTimer creates it and onDestroy cancels it.
	 */
	Timer countdownTimer;
	boolean appKilled = false;
	DirectView directView;
	GameView gameView;
	Bitmap trackCircleBitmap;
	Bitmap directCircleBitmap;
	Bitmap directPointBitmap;
	/**
	 * Created in onCreateView on the UI thread, so runnables posted to it there touch the views on
	 * that thread.
	 */
	Handler uiHandler;
	LinearLayout gameInfoLayout;
	LinearLayout gameResultLayout;
	TextViewEx waitingText;
	TextViewEx restTimerText;
	TextViewEx gameResultText;
	TextViewEx levelTitleText;
	LinearLayout offersWallLayout;
	View offersView;
	/**
	 * Zero-based step. It comes from the fragment arguments, from a saved bundle, or from
	 * levelIndex / 5 when game_start opens a new page.
	 */
	int currentStep;
	/**
	 * Set back to 15 in showLevelResult before each rest countdown.
	 */
	int restSeconds = 15;
	/**
	 * Set back to 3 in startCountdown before each start countdown.
	 */
	int countdownSeconds = 3;
	Timer stepTimer;
	boolean newLevelUnlocked;
	android.support.v4.app.FragmentActivity activity;
	View.OnClickListener equipClickListener = new FragmentEquipClickListener(this);
	/**
	 * Holds the LevelData last delivered to onMapLoaded.
	 */
	LevelData gameListener;
	/**
	 * Set only at the end of onCreateView. onTankCountChanged ignores events until then because
	 * TankFactory is given this fragment before gameInfoLayout exists.
	 */
	boolean isReady;

	private void initGameInfo() {
		// Runs before any updateEquipButtons call reads EquipSheet.getSheet().
		EquipSheet.load();
		gameInfoLayout = (LinearLayout) findView(R.id.gameinfo);
		android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams) gameInfoLayout
				.getLayoutParams();
		// The info panel is made exactly as tall as the game view's status area.
		layoutparams.height = gameView.statusRect.height();
		gameInfoLayout.setLayoutParams(layoutparams);
	}

	final void refreshItems() {
		updateTankCounts();
		updateEquipButtons();
	}

	/**
	 * Fills each tank row with its bitmap and an "N x " count. The player row shows lives, and the
	 * other rows show the factory's count for types 0 to 4 (simple, fast, smart, heavy, super),
	 * the same type-to-view mapping that updateTankView uses.
	 */
	private void updateTankCounts() {
		CustomView customview = null;
		int lives = gameView.playerTank.lives;
		customview = (CustomView) gameInfoLayout.findViewById(R.id.tank_player);
		customview.setFont(Fonts.font, 20, -1);
		customview.addSegment(TankFactory
				.getInstance().playerBitmap,
				(new StringBuilder(String.valueOf(lives))).append(" x ").toString());
		customview.invalidate();
		int simpleCount = TankFactory.getInstance().countTanksOfType(0);
		customview = (CustomView) gameInfoLayout.findViewById(R.id.tank_simple);
		customview.setFont(Fonts.font, 20, -1);
		customview.addSegment(TankFactory
				.getInstance().simpleEnemyBitmap,
				(new StringBuilder(String.valueOf(simpleCount))).append(" x ").toString());
		customview.invalidate();
		int fastCount = TankFactory.getInstance()
				.countTanksOfType(1);
		customview = (CustomView) gameInfoLayout.findViewById(R.id.tank_fast);
		customview.setFont(Fonts.font, 20, -1);
		customview.addSegment(TankFactory
				.getInstance().fastEnemyBitmap,
				(new StringBuilder(String.valueOf(fastCount))).append(" x ").toString());
		customview.invalidate();
		int smartCount = TankFactory.getInstance()
				.countTanksOfType(2);
		customview = (CustomView) gameInfoLayout.findViewById(R.id.tank_smart);
		customview.setFont(Fonts.font, 20, -1);
		customview.addSegment(TankFactory
				.getInstance().smartEnemyBitmap,
				(new StringBuilder(String.valueOf(smartCount))).append(" x ").toString());
		customview.invalidate();
		int heavyCount = TankFactory.getInstance()
				.countTanksOfType(3);
		customview = (CustomView) gameInfoLayout.findViewById(R.id.tank_heavy);
		customview.setFont(Fonts.font, 20, -1);
		customview.addSegment(TankFactory
				.getInstance().heavyEnemyBitmap,
				(new StringBuilder(String.valueOf(heavyCount))).append(" x ").toString());
		customview.invalidate();
		int superCount = TankFactory.getInstance()
				.countTanksOfType(4);
		customview = (CustomView) gameInfoLayout.findViewById(R.id.tank_super);
		customview.setFont(Fonts.font, 20, -1);
		customview.addSegment(TankFactory
				.getInstance().superEnemyBitmap,
				(new StringBuilder(String.valueOf(superCount))).append(" x ").toString());
		customview.invalidate();
	}

	/**
	 * Each equipment button gets a tag with its type (1, 2, 4, 6). That same type selects its
	 * frame in the equipment sheet and is read back by FragmentEquipClickListener on click.
	 */
	private void updateEquipButtons() {
		CustomView customview = null;
		LinearLayout linearlayout = (LinearLayout) gameInfoLayout
				.findViewById(R.id.equip_layout);
		customview = (CustomView) linearlayout.findViewById(R.id.equip_power);
		customview.setFont(Fonts.font, 20, -1);
		customview.setTag(Integer.valueOf(1));
		customview.addSegment(
				EquipSheet.getSheet(),
				(new StringBuilder(String.valueOf(EquipLevels.getInstance().getLevel(1))))
						.append(" x ").toString(),
				EquipSheet.frameRect(1));
		customview.setOnClickListener(equipClickListener);
		customview.invalidate();
		customview = (CustomView) linearlayout
				.findViewById(R.id.equip_protect);
		customview.setFont(Fonts.font, 20, -1);
		customview.setTag(Integer.valueOf(2));
		customview.addSegment(
				EquipSheet.getSheet(),
				(new StringBuilder(String.valueOf(EquipLevels.getInstance().getLevel(2))))
						.append(" x ").toString(),
				EquipSheet.frameRect(2));
		customview.setOnClickListener(equipClickListener);
		customview.invalidate();
		customview = (CustomView) linearlayout.findViewById(R.id.equip_build);
		customview.setFont(Fonts.font, 20, -1);
		customview.setTag(Integer.valueOf(4));
		customview.addSegment(
				EquipSheet.getSheet(),
				(new StringBuilder(String.valueOf(EquipLevels.getInstance().getLevel(4))))
						.append(" x ").toString(),
				EquipSheet.frameRect(4));
		customview.setOnClickListener(equipClickListener);
		customview.invalidate();
		customview = (CustomView) linearlayout.findViewById(R.id.equip_bomb);
		customview.setFont(Fonts.font, 20, -1);
		customview.setTag(Integer.valueOf(6));
		customview.addSegment(
				EquipSheet.getSheet(),
				(new StringBuilder(String.valueOf(EquipLevels.getInstance().getLevel(6))))
						.append(" x ").toString(),
				EquipSheet.frameRect(6));
		customview.setOnClickListener(equipClickListener);
		customview.invalidate();
	}

	private void initResultLayout() {
		android.widget.RelativeLayout.LayoutParams layoutparams = null;
		// The game view and the result overlay share one size, the map's width and height, so the
		// overlay covers the map exactly.
		layoutparams = new android.widget.RelativeLayout.LayoutParams(
				gameView.mapRect.width(), gameView.mapRect.height());
		gameView.setLayoutParams(layoutparams);
		gameResultLayout = (LinearLayout) findView(R.id.game_result_layout);
		gameResultLayout.setLayoutParams(layoutparams);
		restTimerText = (TextViewEx) gameResultLayout
				.findViewById(R.id.rest_timer);
		gameResultText = (TextViewEx) gameResultLayout
				.findViewById(R.id.game_result);
		levelTitleText = (TextViewEx) gameResultLayout
				.findViewById(R.id.level_title);
		offersWallLayout = (LinearLayout) gameResultLayout
				.findViewById(R.id.offerswall_layout);
		((ImageView) gameResultLayout.findViewById(R.id.go_offers_wall))
				.setOnClickListener(this);
		((ButtonEx) gameResultLayout.findViewById(R.id.game_start))
				.setOnClickListener(this);
		((ButtonEx) gameResultLayout.findViewById(R.id.game_fail_back))
				.setOnClickListener(this);
		((ButtonEx) gameResultLayout.findViewById(R.id.game_back))
				.setOnClickListener(this);
	}

	/**
	 * The direction pad and the shoot button are squares whose side is the height of the game
	 * view's bottom area. Pad touches are reported to gameView.
	 */
	private void initDirectView() {
		directView = (DirectView) findView(R.id.directview);
		android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams) directView
				.getLayoutParams();
		int i = gameView.bottomRect.height();
		layoutparams.height = i;
		layoutparams.width = i;
		directView.setLayoutParams(layoutparams);
		directPointBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.direct_point);
		// j is the margin left around the point bitmap. With a side of 200 and a point height of
		// 60, j is 70, giving a 70x70 track circle and a 140x140 direct circle.
		int j = (i - directPointBitmap.getHeight()) / 2;
		trackCircleBitmap = BitmapLoader.load(getResources(),
				R.drawable.track_circle, j, j);
		directCircleBitmap = BitmapLoader.load(getResources(),
				R.drawable.direct_circle, j * 2, j * 2);
		directView.setBitmaps(directCircleBitmap, trackCircleBitmap,
				directPointBitmap);
		directView.setListener(gameView);
		ImageButton imagebutton = null;
		imagebutton = (ImageButton) findView(R.id.shootview);
		android.widget.RelativeLayout.LayoutParams shootParams = (android.widget.RelativeLayout.LayoutParams) imagebutton
				.getLayoutParams();
		shootParams.height = i;
		shootParams.width = i;
		imagebutton.setLayoutParams(shootParams);
	}

	/**
	 * Shown on a win. Step and level appear as 1-based numbers.
	 */
	final void showLevelResult() {
		offersWallLayout.setVisibility(View.GONE);
		gameResultText.setVisibility(View.VISIBLE);
		gameResultLayout.findViewById(R.id.action_layout).setVisibility(View.GONE);
		gameResultLayout.findViewById(R.id.game_fail_back).setVisibility(View.GONE);
		levelTitleText.setText("Step - " + (1 + currentStep) + " / "
				+ "Level - " + (1 + gameView.levelIndex));
		String s = getString(R.string.congratulation);
		StringBuilder stringbuilder = new StringBuilder(String.valueOf(s));
		stringbuilder.append(" \n");
		StringBuffer stringbuffer = new StringBuffer(stringbuilder.toString());
		// When the level after this one opens a page, the step is complete. The text adds a star
		// rating and, if the next step is unplayed, the 1-based number of that next step (2 +
		// currentStep). The result is recorded, listeners are told, and on Wi-Fi an interstitial
		// is shown.
		if (LevelManager.isFirstLevelOfPage(1 + gameView.levelIndex)) {
			int stars = GameStatsTracker.getStarRating(
					gameView.playerTank.getKills(),
					gameView.playerTank.lives);
			s = getString(R.string.score_is).replace("SC",
					(new StringBuilder(String.valueOf(gameView.playerTank
							.getScore()))).toString());
			StringBuilder starLine = new StringBuilder(String
					.valueOf(getString(R.string.star_is).replace("ST",
							(new StringBuilder(String.valueOf(stars))).toString())));
			starLine.append(" \n");
			String s1 = starLine.toString();
			stringbuffer.append(s);
			stringbuffer.append(s1);
			if (LevelManager.getInstance().isLevelUnplayed(
					1 + currentStep)) {
				StringBuilder unlockLine = new StringBuilder(
						String.valueOf(getString(R.string.unlock_step)));
				stringbuffer.append(unlockLine
						.append(2 + currentStep).append(" ")
						.toString());
			}
			s = stringbuffer + "\n" + getString(R.string.have_rest);
			gameResultText.setText(s);
			LevelManager.getInstance().recordResult(currentStep, stars,
					gameView.playerTank.getScore());
			// A failure in the listener is printed so the result screen still finishes.
			try {
				getListener().onScoreUpdated();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			if (DeviceUtil.isWifiConnected())
				AdManager.showInterstitial(activity);
		} else {
			s = getString(R.string.score_is).replace("SC",
					(new StringBuilder(String.valueOf(gameView.playerTank
							.getScore()))).toString());
			StringBuilder scoreLine = new StringBuilder(String
					.valueOf(s));
			scoreLine.append("\n");
			s = scoreLine.toString();
			stringbuffer.append(s);
			s = getString(R.string.have_rest);
			stringbuffer.append(s);
			gameResultText.setText(stringbuffer);
		}
		restTimerText.setVisibility(View.VISIBLE);
		// The rest text starts at "15 s " and restSeconds is left at 14, so the timer's first run
		// continues from there.
		restSeconds = 15;
		StringBuilder restLine = new StringBuilder(String
				.valueOf(restSeconds--)).append(" s ");
		String restText = restLine.toString();
		restTimerText.setText(restText);
		startRestTimer();
	}

	/**
	 * Shown on a loss. The offers wall appears only on Wi-Fi after the last level of a page, the
	 * rest timer is hidden, and only the fail back button is shown.
	 */
	final void showFailResult() {
		if (DeviceUtil.isWifiConnected()
				&& LevelManager.isLastLevelOfPage(gameView.levelIndex))
			offersWallLayout.setVisibility(View.VISIBLE);
		else
			offersWallLayout.setVisibility(View.GONE);
		gameResultText.setVisibility(View.VISIBLE);
		gameResultLayout.findViewById(R.id.action_layout).setVisibility(View.GONE);
		gameResultLayout.findViewById(R.id.game_fail_back).setVisibility(View.VISIBLE);
		restTimerText.setVisibility(View.GONE);
		levelTitleText.setText("Step - " + (1 + currentStep)
				+ " / " + "Level - " + (1 + gameView.levelIndex));
		String s = getString(R.string.you_fail).replace(
				"SC",
				(new StringBuilder(String.valueOf(gameView.playerTank
						.getScore()))).append(" ").toString());
		gameResultText.setText(s);
		// The score is read into the text before the player tank is reset.
		gameView.playerTank.reset();
	}

	private void startRestTimer() {
		countdownTimer = new Timer();
		// The first run fires at once, then every 1000 ms, until countdownTimer is cancelled.
		countdownTimer.schedule(new CountdownTimerTask(this), 0L, 1000L);
	}

	/**
	 * Does nothing when no offers view is attached. Clearing the field lets the next
	 * ShowWinRunnable attach a new one.
	 */
	final void removeOffersView() {
		if (offersView != null) {
			gameInfoLayout.removeView(offersView);
			offersView = null;
		}
	}

	// Lets the runnables of this package reach the private updateTankView.
	static void callUpdateTankView(GameFragment fragment, int type) {
		fragment.updateTankView(type);
	}

	/**
	 * Each call makes a new Timer that fires at once, then every second; newGame tells the ticks
	 * whether a brand new game is starting.
	 */
	private void startCountdown(boolean newGame) {
		countdownSeconds = 3;
		stepTimer = new Timer();
		stepTimer.schedule(new StartCountdownTask(this, newGame), 0L, 1000L);
	}

	/**
	 * Updates one row's count text for a tank type: -1 is the player, 0 to 4 are enemy types, and
	 * any other type changes nothing.
	 */
	private void updateTankView(int type) {
		int resId = 0;
		switch (type) {
		default:
			break;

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
		}
		if (resId != 0) {
			int count = TankFactory.getInstance().countTanksOfType(type);
			// For the player the count shown is lives, not a factory count.
			if (type == -1)
				count = gameView.playerTank.lives;
			CustomView customview = (CustomView) gameInfoLayout
					.findViewById(resId);
			customview.setFont(Fonts.font, 20, -1);
			customview.setText((new StringBuilder(String.valueOf(count))).append(
					" x ").toString());
			customview.invalidate();
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		Log.v("MyApp: ",
				"MyApp: devuser GameFragment-> onCreateView()");
		uiHandler = new Handler();
		activity = getActivity();
		// The inflated layout goes into rootView, which findView reads, so this must come before
		// any findView call.
		rootView = layoutinflater.inflate(R.layout.main, viewgroup,
				false);
		waitingText = (TextViewEx) findView(R.id.waiting_text);
		waitingText.setOnClickListener(this);
		// A saved step overrides the one onCreate read from the arguments.
		if (bundle != null)
			currentStep = bundle.getInt("KEY_BACKUP_DATA_STEP");
		// Loads the step's first level, 5 * currentStep; step 2 starts at level 10.
		MapLoader.load(5 * currentStep,
				this);
		// gameView must be found before the init calls below, because each reads its rectangles.
		gameView = (GameView) findView(R.id.gameview);
		TankFactory.getInstance().init(this);
		gameView.setGameListener(this);
		initResultLayout();
		initGameInfo();
		initDirectView();
		((ImageButton) findView(R.id.shootview))
				.setOnTouchListener(gameView);
		int i = TankManager.getInstance()
				.getScreenWidth();
		int j = TankManager.getInstance()
				.getScreenHeight();
		Bitmap bitmap = BitmapLoader.load(getResources(),
				R.drawable.explode, i * 8, j);
		RelativeLayout relativelayout = (RelativeLayout) findView(R.id.gamelayout);
		// The game layout covers the map plus the game view's x and y offsets.
		android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(
				gameView.offsetX + gameView.mapRect.width(), gameView.offsetY
						+ gameView.mapRect.height());
		relativelayout.setLayoutParams(layoutparams);
		// The explosion pool lives in the game layout, which showExplosion later draws into.
		com.pridatra.tankwar.view.ExplosionView.createPool(
				relativelayout, bitmap, i, j);
		isReady = true;
		// Matches the map load above; levelIndex is zero-based.
		gameView.levelIndex = 5 * currentStep;
		GameStatsTracker.countGame();
		startCountdown(true);
		return rootView;
	}

	@Override
	public void onError() {
		Log.v("MyApp: ", "MyApp error: load map data failed.");
	}

	@Override
	public void showExplosion(int x, int y) {
		// Hands the map coordinates to MoveBitmapRunnable on the UI thread.
		uiHandler.post(new MoveBitmapRunnable(this, x, y));
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		activity = getActivity();
		OffersManager.getInstance(activity).onAppLaunch();
		// Defaults to step 0 when the arguments carry no step.
		currentStep = getArguments().getInt("KEY_INTENT_DATA_STEP", 0);
		Log.v("MyApp: ",
				"MyApp: devuser GameFragment-> onCreate()");
	}

	@Override
	public void onMapLoaded(LevelData level) {
		gameListener = level;
	}

	@Override
	public void onTankCountChanged(int type) {
		if (isReady)
			uiHandler.post(new UpdateTankRunnable(this, type));
	}

	@Override
	public void onWin() {
		// Asks for the next level's map while the win screen is posted.
		MapLoader.load(1 + gameView.levelIndex,
				this);
		uiHandler.post(new ShowWinRunnable(this));
		Analytics.logEventWithParam("ACTION_GAME_FINISH", "KEY_GAME_RESULT", "RESULT_OK");
	}

	@Override
	public void onStart() {
		super.onStart();
		Analytics.logTimedEvent("VIEW_GAME");
	}

	@Override
	public void onStop() {
		super.onStop();
		Analytics.endTimedEvent("VIEW_GAME");
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Read back in onCreateView when the fragment is recreated.
		bundle.putInt("KEY_BACKUP_DATA_STEP", currentStep);
		super.onSaveInstanceState(bundle);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onLose() {
		uiHandler.post(new ShowFailRunnable(this));
		Analytics.logEventWithParam("ACTION_GAME_FINISH", "KEY_GAME_RESULT", "RESULT_FAIL");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.game_start:
			gameResultLayout.findViewById(R.id.action_layout).setVisibility(
					View.GONE);
			// levelIndex never goes above 149.
			gameView.levelIndex++;
			if (gameView.levelIndex >= 150) {
				gameView.levelIndex = 149;
			}
			// Moving onto a new page starts a new step: the player tank resets, its score and kills
			// start again, and currentStep is recomputed from the five-level grouping.
			if (LevelManager.isFirstLevelOfPage(gameView.levelIndex)) {
				gameView.playerTank.reset();
				gameView.playerTank.resetScore();
				// Example: levelIndex 9 becomes 10 and opens a page, so currentStep = 10 / 5 = 2.
				currentStep = gameView.levelIndex / 5;
				newLevelUnlocked = true;
			}
			startCountdown(false);
			Analytics.logEvent("ACTION_GAME_F_START");
			break;
		case R.id.game_fail_back:
		case R.id.game_back:
			Analytics.logEvent("ACTION_GAME_F_BACK");
			// Rendering is stopped before the back stack is popped, so the game does not keep
			// running behind the previous screen.
			gameView.stopRendering();
			activity.getSupportFragmentManager().popBackStack();
			break;
		case R.id.go_offers_wall:
			AdManager.showOffersWall(getActivity());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v("MyApp: ",
				"MyApp: devuser GameFragment-> onResume()");
		// When appKilled is set, rendering is quit rather than resumed.
		if (appKilled) {
			Log.v("MyApp: ",
					"MyApp: devuser GameFragment-> bAppKilled == true");
			gameView.quitRendering();
		} else {
			gameView.resumeRendering();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		gameView.pauseRendering();
	}

	@Override
	public void onDestroy() {
		Log.v("MyApp: ",
				"MyApp: devuser GameFragment-> onDestory()");
		OffersManager.getInstance(getActivity()).onAppExit();
		gameView.quitRendering();
		// Timers still counting would post to the views of this closed screen.
		if (stepTimer != null)
			stepTimer.cancel();
		if (countdownTimer != null)
			countdownTimer.cancel();
		// The pad bitmaps are freed only after rendering has quit and the timers have stopped.
		BitmapLoader.recycle(trackCircleBitmap);
		BitmapLoader.recycle(directPointBitmap);
		BitmapLoader.recycle(directCircleBitmap);
		super.onDestroy();
	}
}

/*
 * Runs the tank game on a SurfaceView: it sizes a square map from the screen width, loads levels,
 * spawns tanks, and supplies drawFrame, which a RenderThread calls on its own thread for each
 * frame. Game objects live in shared singletons (TankManager, TankFactory, BulletPool and the
 * Level sprite layer), so loadLevel and the render thread both hold renderLock to keep a level
 * load from interleaving with a frame. Rendering stays parked until the surface exists and
 * loadLevel has set ready, and a win or loss reaches the GameListener at most once per loaded
 * level.
 */
package com.pridatra.tankwar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.pridatra.tankwar.R;
import com.pridatra.tankwar.level.GameLevel;
import com.pridatra.tankwar.level.Level;
import com.pridatra.tankwar.level.LevelData;
import com.pridatra.tankwar.bullet.BulletFactory;
import com.pridatra.tankwar.bullet.BulletPool;
import com.pridatra.tankwar.bullet.GameSession;
import com.pridatra.tankwar.sprite.Drawable;
import com.pridatra.tankwar.sprite.Element;
import com.pridatra.tankwar.sprite.Fortress;
import com.pridatra.tankwar.sprite.TileGrid;
import com.pridatra.tankwar.equip.EquipManager;
import com.pridatra.tankwar.screensetting.SettingManager;
import com.pridatra.tankwar.tank.PlayerTank;
import com.pridatra.tankwar.tank.TankFactory;
import com.pridatra.tankwar.tank.TankManager;
import com.pridatra.tankwar.util.BitmapLoader;
import com.pridatra.tankwar.util.DeviceUtil;
import com.pridatra.tankwar.util.ObservableModel;
import com.pridatra.tankwar.util.SoundPlayer;

/**
 * <p>GameController</p>
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener ,SpeedListener{
	/**
	 * Static, so the tile map and its tile bitmap are built once and reused across levels; later
	 * loads only swap its map data.
	 */
	static GameLevel tileMap;
	/** The game controller */
	ObservableModel controller;
	public final int frameDelay = 15;
	SurfaceHolder surfaceHolder;
	Context context;
	/**
	 * Held by loadLevel while it resets and rebuilds the level, and by the render thread around
	 * each drawFrame, so a frame never sees a half-loaded level.
	 */
	public static final Object renderLock = new Object();;
	public static int STATE_RUNNING = 0;
	public static int STATE_PAUSED = 1;

	public int offsetX, offsetY;
	long lastFrameTime;
	private LevelData level;


	public Rect mapRect;
	public Rect statusRect, bottomRect;
	/**
	 * The enemy spawn policy structure
	 */
	int enemiesLeft;
	/**
	 * Dead-enemy count seen at the previous spawn check; drawFrame replaces dead enemies from the
	 * difference.
	 */
	int spawnAccumulator;
	public final int spawnInterval = 1000;
	long lastSpawnTime;
	public PlayerTank playerTank;
	public Fortress fortress;
	int facing = 0;
	public int levelIndex = 0;
	GameListener gameListener;
	private int screenWidth;
	private int screenHeight;
	RenderThread renderThread;
	private int gridSize;

	public GameView(Context context) {
		super(context);
		init(context);
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// computeLayout must run before startRenderThread, because the thread's constructor sizes
		// its offscreen buffer from mapRect.
		computeLayout();
		resetGame();

		startRenderThread();
		controller = new ObservableModel();
		enemiesLeft = SettingManager.getInstance().getEnemyRate();
	}

	void drawFrame(Canvas canvas) {
		// A hidden player tank with lives left is restarted on the next frame.
		if (isRespawnDue()) {
			playerTank.restart();
		}
		int spawned = TankManager.getInstance().getDeadCount();
		if (!TankManager.getInstance().isFortressLost()) {
			if (isSpawnDue()) {
				// num is the number of enemies killed since the last check, capped so that dead
				// plus new stays within the enemy limit: with a limit of 20, 18 dead and 15 at the
				// last check, num is 3, then cut to 2.
				int num = spawned - spawnAccumulator;
				spawnAccumulator = TankManager.getInstance().getDeadCount();
				int enemyCount = SettingManager.getInstance().getEnemyLimit();
				if ((spawned + num) > enemyCount) {
					num = enemyCount - spawned;
				}
				enemiesLeft += num;
				spawnEnemies();
				lastSpawnTime = System.currentTimeMillis();
			}
		}
		drawSprites(canvas);
		updateState();
		
		drawMap(canvas);
		// gameOver stops the listener from firing again on every later frame; loadLevel clears it.
		if (!gameOver) {
			if (TankManager.getInstance().isFortressLost() || playerTank.lives == 0) {
				gameOver = true;
				gameListener.onLose();
			} else if (TankManager.getInstance().isLevelComplete()) {
				gameOver = true;
				gameListener.onWin();
			}
		}
	}

	private void drawSprites(Canvas canvas) {
		for (int i = 0; i < sprites.size(); i++) {
			Element p = sprites.get(i);
			if (p.isVisible()) {
				((Drawable) p).draw(canvas);
			}
		}
	}

	private void drawMap(Canvas canvas) {
		tileMap.drawBackground(canvas);
		sprites.draw(canvas, tileMap, mapRect.left, mapRect.top);
		tileMap.dirty = false; // once draw complete,the tileMap is clean
	}

	private void computeLayout() {
		screenWidth = DeviceUtil.getScreenWidth();
		screenHeight = DeviceUtil.getScreenHeight();
		
		// Rounds the screen width down to a multiple of four tiles; the map is then made square.
		int mapWidth = screenWidth / (4 * GameLevel.TILE_SIZE) * (4 * GameLevel.TILE_SIZE);
		gridSize = mapWidth / GameLevel.TILE_SIZE * 2; // grid count is twice than tile count 
		int mapHeight = mapWidth;
		// The grid size is clamped, 80 to 64 and anything above 96 to 96, and the map width is
		// recomputed from it, so a size of 80 shrinks the map to 32 tiles across.
		if (gridSize == 80) {
			gridSize = 64;
			mapHeight = mapWidth = gridSize * GameLevel.TILE_SIZE / 2;
		} else if (gridSize > 96) {
			gridSize = 96;
			mapHeight = mapWidth = gridSize * GameLevel.TILE_SIZE / 2;
		}
		gridRows = gridSize;
		// Centres the map horizontally and uses the same gap at the top.
		offsetX = (screenWidth - mapWidth) / 2;
		offsetY = offsetX;
		
		// Hands the shared sprite layer and grid dimensions to the tank, bullet, session and equip
		// singletons; gridRows equals gridSize here.
		TankManager.getInstance().init(sprites, gridSize, gridRows);
		BulletPool.getInstance().init(sprites, gridSize / 4 * 2, gridRows / 3 * 2);
		GameSession.getInstance().setWorld(sprites);
		EquipManager.getInstance().setLayer(sprites);

		mapRect = new Rect(0, 0, mapWidth, mapHeight);
		sprites.setBounds(0, 0, mapRect.width(), mapRect.height());
		// The status area runs from under the map to three quarters of the screen height, and
		// bottomRect takes the rest.
		statusRect = new Rect(0, offsetY + mapRect.bottom, screenWidth, (int) (screenHeight * 0.75));
		bottomRect = new Rect(0, statusRect.bottom, screenWidth, screenHeight);
	}

	private void resetGame() {
		spawnAccumulator = 0;
		TankFactory.getInstance().reset();
		TankManager.getInstance().reset();
		BulletPool.getInstance().resetBullets();
		BulletFactory.getInstance().loadBitmaps();
	}

	private void refreshFortress() {
		if (fortress != null) {
			// The fortress is obtained once and only reset on later levels.
			fortress.reset();
		} else {
			fortress = TankFactory.getInstance().obtainFortress();
		}
	}

	private void prepareLevel() {
		spawnPlayerTank();
		spawnEnemies();
	}

	private void spawnPlayerTank() {
		if (playerTank == null) {
			// The player tank is created once; later levels only make it visible again and give it
			// the level's start positions.
			playerTank = (PlayerTank) TankFactory.getInstance().getPlayerTank(tileMap);
			playerTank.setPosition(gridSize / 2, gridRows / 2);
		} else {
			playerTank.visible = true;
		}
		playerTank.setInitPositions(level.playerXs, level.playerYs);
	}

	private void spawnEnemies() {
		if (enemiesLeft > 0) {
			int count = 0;
			// Tries at most one spawn per spawn point, fewer when fewer enemies are left, and
			// stops once the factory reports all enemies spawned; only successful spawns come off
			// enemiesLeft.
			int max = enemiesLeft > level.spawnXs.length ? level.spawnXs.length : enemiesLeft;
			for (int i = 0; i < max && !TankFactory.getInstance().isAllSpawned(); i++) {
				if (spawnEnemyAt()) {
					count++;
				}
			}
			enemiesLeft -= count;
		}
	}

	private boolean spawnEnemyAt() {
		boolean spawnSuccess = false;
		int[] xs = level.spawnXs;
		int[] ys = level.spawnYs;
		final int gsize = gridSize / 2;
		// Scans spawn points in order and places one tank on the first free one, returning false
		// when none is free. Points are in half-grid units, so point (3, 0) with gridSize 64 lands
		// at (96, 0).
		for (int index = 0; index < xs.length; index++) {
			if (TankManager.getInstance().isAreaFree(xs[index] * gsize, ys[index] * gsize)) {
				TankFactory.getInstance().createTank(tileMap).setPosition(xs[index] * gsize, ys[index] * gsize);
				spawnSuccess = true;

				break;
			}
		}
		return spawnSuccess;
	}

	/**
	 * True when the player is hidden but still has lives, meaning it is waiting to respawn.
	 */
	private boolean isRespawnDue() {
		return playerTank != null && playerTank.visible == false && playerTank.lives > 0;
	}

	private void updateState() {

	}
	
	private boolean isSpawnDue() {
		// True once more than spawnInterval ms have passed since the last spawn wave;
		// lastSpawnTime starts at 0, so the first check is due at once.
		return System.currentTimeMillis() - lastSpawnTime > spawnInterval;
	}

	/**
	 * Polled by the render thread; with frameDelay 15, a frame is drawn only after more than 15 ms
	 * since the last posted one.
	 */
	final boolean isFrameDue() {
		return System.currentTimeMillis() - lastFrameTime > frameDelay;
	}

	public void startRenderThread() {
		renderThread = new RenderThread(this);
		renderThread.start();
	}

	boolean ready;
	Level sprites = Level.getInstance();
	boolean gameOver = false;
		
	@Override
	public void setSpeedMode(int type) {
		// The controls are live during the first start count, before the player tank exists.
		if (playerTank == null)
			return;
		// Types 1 to 4 each set a facing and start the tank driving; any other type stops it.
		if (type == 3) {
			facing = 6;
		} else if (type == 4) {
			facing = 0;
		} else if (type == 1) {
			facing = 5;
		} else if (type == 2) {
			facing = 3;
		} else {
			playerTank.driving = false;
			return;
		}
		playerTank.driving = true;
		this.playerTank.setFacing(facing);
	}

	/**
	 * Resets the game, initializes the tileMap and loads the level screen
	 * 
	 * @param d the level to load
	 */
	public void loadLevel(LevelData d, boolean newGame) {
		// Resets the singletons and rebuilds the level under renderLock, so the render thread
		// cannot draw between these steps.
		synchronized (renderLock) {
			enemiesLeft = SettingManager.getInstance().getEnemyRate();
			TankFactory.getInstance().setDropTypes(d.dropTypes);
			spawnAccumulator = 0;
			TankFactory.getInstance().reset();
			TankManager.getInstance().reset();
			BulletPool.getInstance().resetBullets();

	 
			level = d;
			// The first load decodes the tile bitmap, sized from gridSize and gridRows, and builds
			// the static map; later loads only replace its map data.
			if (tileMap == null) {
				Bitmap tileTiles = BitmapLoader.load(context.getResources(),
						R.drawable.maps, gridSize / 2 * TileGrid.TILE_INDEX_BASE, gridRows);
				tileMap = new GameLevel(context, tileTiles, level.map);
				tileMap.setOrigin(0, 0);
			} else {
				tileMap.setMap(level.map);

			}

			gameOver = false;

			// Player and enemies are spawned before the fortress is refreshed; resetForNewGame
			// runs only for a new game, after the player tank exists.
			prepareLevel();
			refreshFortress();
			if (newGame) {
				playerTank.resetForNewGame();
			}

		}
		// ready is set after the lock is released, and notify wakes the render thread if it is
		// parked waiting for a level.
		ready = true;
		if (renderThread != null) {
			synchronized (renderThread) {
				renderThread.notify();
			}
		}
		SoundPlayer.getInstance().play(R.raw.startgame);
	}

	public void pauseRendering() {
		// Flags change under the thread's monitor and are followed by notify, so the thread's wait
		// loop rechecks them.
		synchronized (renderThread) {
			renderThread.running = false;
			renderThread.notify();
		}
	}

	public void resumeRendering() {
		// Resumes only after a surface holder has been handed over, since drawing needs
		// holder.lockCanvas.
		if (!renderThread.running && renderThread.holder != null) {
			synchronized (renderThread) {
				renderThread.running = true;
				renderThread.notify();
			}
		}
	}

	public void stopRendering() {
		synchronized (renderThread) {
			renderThread.running = false;
			// finished makes run() leave its loop, which ends the thread.
			renderThread.finished = true;
			renderThread.notify();
		}
	}

	public void quitRendering() {
		synchronized (renderThread) {
			renderThread.running = false;
			renderThread.finished = true;
			renderThread.notify();
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 *      android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are ignored until a level has created the player tank.
		if (playerTank == null)
			return false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Auto-fire stays on from finger down until the finger lifts.
			playerTank.setAutoFire(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			playerTank.setAutoFire(false);
		}
		// Returns false so the touch is not consumed and still reaches other handling.
		return false;
	}

	public void setGameListener(GameListener listener) {
		this.gameListener = listener;
	}

	protected static final String TAG = "com.pridatra.tankwar.view.GameView";

	/**
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder
	 * , int, int, int)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.v(TAG, "surfaceChanged");
		// Keeps the render thread on the current holder after a size or format change.
		renderThread.holder = holder;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder
	 * )
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.v(TAG, "surfaceCreated");
		lastFrameTime = System.currentTimeMillis();

		// Adjust the size of GameView,make it fit with screen
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();

		// Fits the view to the square map at its offsets; the cast assumes the parent is a
		// RelativeLayout.
		params.width = mapRect.width();
		params.height = mapRect.height();
		params.leftMargin = offsetX;
		params.topMargin = offsetY;

		setLayoutParams(params);
		// Handing over the holder and setting running let the render thread draw once ready is
		// also set.
		synchronized (renderThread) {
			renderThread.holder = holder;
			renderThread.running = true;
			renderThread.notify();
		}

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder
	 * )
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.v(TAG, "surfaceDestroyed");

	}

	private int gridRows;
}

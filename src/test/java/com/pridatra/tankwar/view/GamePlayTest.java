/*
 * Drives a GameView frame by frame through GameFrames, since there is no surface for its render
 * thread. A Screen stub stands in for the game screen and counts load errors, wins and losses, and
 * records the HUD's tank-count changes. Each test opens level 0 on easy and then works the engine
 * through its tank, bullet, equip and map singletons: winning and losing, bullets against brick,
 * steel, the map edge and tanks, pickups, spawning and drops, sprite rotation, full repaints, the
 * map loader's range, respawning, and joystick movement and firing. Positions are pixels on the 12
 * px tile grid, so tile (c, r) starts at (12c, 12r).
 */
package com.pridatra.tankwar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.pridatra.tankwar.bullet.Bullet;
import com.pridatra.tankwar.equip.Equip;
import com.pridatra.tankwar.equip.EquipLevels;
import com.pridatra.tankwar.equip.EquipManager;
import com.pridatra.tankwar.level.LevelData;
import com.pridatra.tankwar.map.MapLoadListener;
import com.pridatra.tankwar.map.MapLoader;
import com.pridatra.tankwar.screensetting.SettingManager;
import com.pridatra.tankwar.sprite.RotatingSprite;
import com.pridatra.tankwar.tank.BaseTank;
import com.pridatra.tankwar.tank.Tank;
import com.pridatra.tankwar.tank.PlayerTank;
import com.pridatra.tankwar.tank.TankFactory;
import com.pridatra.tankwar.tank.TankManager;
import com.pridatra.tankwar.util.GeometryUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays levels of the plain layout (player starts at tiles (8, 24) and (16, 24), enemies spawn at
 * (0, 0), (12, 0) and (24, 0), fortress walled in brick at the bottom centre) on the default
 * screen: tanks 24 px, tiles 12 px, bullets 12 x 16 px moving 4 px a frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePlayTest {
    private Screen screen;
    private GameView view;
    private Canvas canvas;
    private PlayerTank player;

    /** The game screen's side: map loading, HUD steps, explosions, result. */
    static class Screen implements MapLoadListener, Movable, GameListener {
        LevelData data;
        int errors, wins, loses;
        /**
         * Records the type passed to each HUD change, so tests can count enemies sent in and check
         * the player's row, which is -1.
         */
        final List<Integer> steps = new CopyOnWriteArrayList<>();

        public void onError() {
            errors++;
        }

        public void onMapLoaded(LevelData level) {
            data = level;
        }

        public void showExplosion(int x, int y) {
        }

        public void onTankCountChanged(int type) {
            steps.add(type);
        }

        public void onWin() {
            wins++;
        }

        public void onLose() {
            loses++;
        }
    }

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // tearDown sets normal difficulty back so later tests start from it.
        SettingManager.getInstance().setLevel(0); // easy: 20 enemies, 2 at a time
        screen = new Screen();
        view = open(screen, 0);
        // The canvas marks the tile map dirty, so the first frame draws the whole map.
        canvas = GameFrames.canvas(view);
        player = view.playerTank;
    }

    @After
    public void tearDown() {
        SettingManager.getInstance().setLevel(1);
    }

    /** Builds a GameView and starts level i as the game screens do. */
    private GameView open(Screen s, int i) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameView v = new GameView(activity);
        // Rendering has to stop before anything is loaded, because the frames are played here by
        // hand.
        v.quitRendering(); // no surface here: GameFrames plays the frames
        // The loader reports to the screen before returning, so s.data is ready for loadLevel
        // below.
        MapLoader.load(i, s);
        TankFactory.getInstance().init(s);
        v.setGameListener(s);
        v.loadLevel(s.data, true);
        return v;
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            GameFrames.draw(view, canvas);
        }
    }

    private static List<Tank> enemies() {
        List<Tank> list = new ArrayList<>();
        for (Object o : TankManager.getInstance().getTanks()) {
            Tank t = (Tank) o;
            // Hidden tanks and the player's type -1 are left out, so only live enemies count.
            if (t.visible && t.tankType != -1) {
                list.add(t);
            }
        }
        return list;
    }

    private static int equipsAt(int x, int y) {
        int n = 0;
        for (Object o : EquipManager.getInstance().getEquips()) {
            Equip e = (Equip) o;
            // Counts only visible equips placed exactly at the given pixel, which is where a
            // destroyed enemy drops its equip.
            n += e.visible && e.getX() == x && e.getY() == y ? 1 : 0;
        }
        return n;
    }

    /** One step of a bullet put at (x, y) facing 0 up, 5 right, 3 down or 6 left. */
    private void shoot(Bullet b, int x, int y, int facing) {
        b.setFacing(facing);
        b.setPosition(x, y);
        // Turns the facing codes 0, 5, 3 and 6 into directions 0 to 3 (up, right, down and left).
        // A single draw moves the bullet one step and resolves its hits.
        b.setDirection(facing == 0 ? 0 : facing == 5 ? 1 : facing == 3 ? 2 : 3);
        b.setVisible(true);
        b.draw(canvas);
    }

    @Test
    public void playsALevelToAWinThenTheNextToALoss() {
        // Each frame allows a spawn, checks the easy limit of 2 enemies on the map, removes their
        // shields and fires a bomb, so the 20 enemies die in waves until the win.
        for (int frame = 0; frame < 100 && screen.wins == 0; frame++) {
            GameFrames.spawnDue(view);
            GameFrames.draw(view, canvas);
            assertTrue(enemies().size() <= 2);
            for (Tank t : enemies()) {
                t.shielded = false; // spawn shields run out
            }
            player.onPickup(6);
        }
        assertEquals(1, screen.wins);
        assertEquals(20, TankManager.getInstance().getDeadCount());
        assertEquals(20, screen.steps.size()); // the HUD heard of each enemy sent in
        // Extra frames after the win must not report it a second time.
        frames(2);
        assertEquals(1, screen.wins);

        // the next level: the player drives to the fortress and shoots through its ring
        MapLoader.load(1, screen);
        view.loadLevel(screen.data, false);
        // Driving toward the map's centre column at 144 px takes the player to the fortress from
        // its own side.
        int side = player.getX() < 144 ? 1 : 3; // right or left
        view.setSpeedMode(side);
        // Holding the fire button down, with the fire delay cleared every frame, keeps the player
        // shooting until its own fortress falls and the loss is reported.
        view.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int frame = 0; frame < 200 && screen.loses == 0; frame++) {
            player.lastFireTime = 0; // the fire delay has passed
            GameFrames.draw(view, canvas);
        }
        assertEquals(1, screen.loses);
        assertTrue(Math.abs(player.getX() - 144) < 48);
        // The ring tile on the player's side has been shot away.
        assertEquals(0, GameView.tileMap.cellAt(side == 1 ? 11 : 14, 24)); // shot through
        frames(2);
        assertEquals(1, screen.loses);
        assertEquals(1, screen.wins);
    }

    @Test
    public void bulletsBreakBrickAHalfAtATimeAndStopAtSteelAndTheEdge() {
        Bullet b = player.bullet;
        GameView.tileMap.setCellAt(5, 10, 1);
        // Brick at tile (5, 10) starts at pixel (60, 120). Two hits clear it from 1 through 112 to
        // 0, and a third test finds nothing to hit.
        b.setFacing(0); // flying up, it meets the bottom half first
        b.setPosition(60, 120);
        assertTrue(b.hitsGrid(GameView.tileMap, false, canvas));
        assertEquals(112, GameView.tileMap.cellAt(5, 10));
        assertTrue(b.hitsGrid(GameView.tileMap, false, canvas));
        assertEquals(0, GameView.tileMap.cellAt(5, 10));
        assertFalse(b.hitsGrid(GameView.tileMap, false, canvas));

        GameView.tileMap.setCellAt(5, 10, 1);
        // Hits from the right, from above and from below leave different cell values, and the
        // third hit clears the cell.
        b.setFacing(6); // from the right, then from above, then from below
        assertTrue(b.hitsGrid(GameView.tileMap, false, canvas));
        assertEquals(110, GameView.tileMap.cellAt(5, 10));
        b.setFacing(3);
        assertTrue(b.hitsGrid(GameView.tileMap, false, canvas));
        assertEquals(102, GameView.tileMap.cellAt(5, 10));
        b.setFacing(0);
        assertTrue(b.hitsGrid(GameView.tileMap, false, canvas));
        assertEquals(0, GameView.tileMap.cellAt(5, 10));

        // Steel stops the bullet but keeps its cell value.
        GameView.tileMap.setCellAt(5, 10, 9);
        assertTrue(b.hitsGrid(GameView.tileMap, false, canvas));
        assertEquals(9, GameView.tileMap.cellAt(5, 10));
        // Drawn into steel, the bullet hides itself. Drawn at x 0 heading left, it hides at the
        // map edge.
        shoot(b, 60, 116, 0);
        assertFalse(b.visible);
        assertEquals(9, GameView.tileMap.cellAt(5, 10));
        shoot(b, 0, 100, 6);
        assertFalse(b.visible);
    }

    @Test
    public void bulletsStunOrDestroyTanksByKindAndShield() {
        Tank shooter = enemies().get(0);
        Tank target = enemies().get(1);
        // The targets sit 48 px apart on row 0. A bullet at x 34 moving right meets the target's
        // left side in one step.
        shooter.setPosition(0, 0);
        target.setPosition(48, 0);
        shoot(shooter.bullet, 34, 4, 5); // spawn shield absorbs
        assertFalse(shooter.bullet.visible);
        assertTrue(target.visible);
        assertFalse(target.stunned);

        target.shielded = false;
        shoot(shooter.bullet, 34, 4, 5); // a plain bullet stuns an enemy
        assertTrue(target.visible);
        assertTrue(target.stunned);

        int dead = TankManager.getInstance().getDeadCount();
        int kills = player.getKills();
        int score = player.getScore();
        int drops = equipsAt(48, 0);
        // A destroyed enemy adds one death, one kill, its type's cost to the score and one equip
        // at its position.
        shoot(player.bullet, 34, 4, 5); // the player's steel bullet destroys it
        assertFalse(target.visible);
        assertEquals(dead + 1, TankManager.getInstance().getDeadCount());
        assertEquals(kills + 1, player.getKills());
        assertEquals(score + TankFactory.getTankCost(target.tankType), player.getScore());
        assertEquals(drops + 1, equipsAt(48, 0));

        BaseTank heavy;
        // Tanks are created, and hidden at once, until one of type 3 comes up.
        do {
            heavy = TankFactory.getInstance().createTank(GameView.tileMap);
            heavy.visible = false;
        } while (heavy.tankType != 3);
        heavy.visible = true;
        heavy.shielded = false;
        heavy.setPosition(48, 0);
        // The type 3 tank withstands two of the player's bullets and is destroyed by the third.
        for (int hit = 1; hit <= 3; hit++) {
            assertTrue(heavy.visible);
            shoot(player.bullet, 34, 4, 5);
        }
        assertFalse(heavy.visible);
        assertEquals(dead + 2, TankManager.getInstance().getDeadCount());
        assertEquals(kills + 2, player.getKills());
        // The expected score adds 30 for the type 3 tank to the earlier target's cost.
        assertEquals(score + TankFactory.getTankCost(target.tankType) + 30, player.getScore());
        assertEquals("one equip per destroyed enemy", drops + 2, equipsAt(48, 0));

        player.setPosition(48, 0);
        player.shielded = false;
        int lives = player.lives;
        // An enemy bullet destroys an unshielded player and costs one life.
        shoot(shooter.bullet, 34, 4, 5); // an enemy bullet destroys the player
        assertFalse(player.visible);
        assertEquals(lives - 1, player.lives);
    }

    @Test
    public void pickupsChangeThePlayerTheBaseAndTheEnemies() throws Exception {
        int lives = player.lives;
        player.onPickup(1);
        assertEquals(1, player.bullet.stage);
        assertEquals(1, player.secondBullet.stage);
        // While powered up, a hit only resets both bullets to stage 0, so the player stays visible
        // and keeps its lives.
        player.explode(); // a hit costs the power-up, not a life
        assertEquals(0, player.bullet.stage);
        assertEquals(0, player.secondBullet.stage);
        assertTrue(player.visible);
        assertEquals(lives, player.lives);

        player.shielded = false;
        player.onPickup(2);
        assertTrue(player.shielded);
        screen.steps.clear();
        player.onPickup(3);
        assertEquals(lives + 1, player.lives);
        assertEquals("the HUD's player row follows", List.of(-1), screen.steps);
        EquipLevels.getInstance().setLevel(0, 0);
        player.onPickup(0);
        // Pickup 0 raises equip level 0 by one.
        assertEquals(1, EquipLevels.getInstance().getLevel(0));

        // Damage is placed on the ring and inside it, so the rebuild has to set both back. Columns
        // 11 to 14 and rows 23 to 25 end up as brick on the ring and empty inside.
        GameView.tileMap.setCellAt(11, 23, 0);
        GameView.tileMap.setCellAt(14, 25, 105);
        player.onPickup(4);
        for (int column = 11; column <= 14; column++) {
            for (int row = 23; row <= 25; row++) {
                boolean ring = row == 23 || column == 11 || column == 14;
                assertEquals(ring ? 1 : 0, GameView.tileMap.cellAt(column, row));
            }
        }

        player.onPickup(5); // help stuns every enemy in sight, on its own thread
        // Pickup 5 stuns from another thread, so the test polls for up to 5 s.
        for (int i = 0; i < 50 && !(enemies().get(0).stunned && enemies().get(1).stunned); i++) {
            Thread.sleep(100);
        }
        assertTrue(enemies().get(0).stunned && enemies().get(1).stunned);
        assertFalse(player.stunned);

        Tank shielded = enemies().get(0);
        Tank bare = enemies().get(1);
        bare.shielded = false;
        bare.setPosition(48, 0);
        int drops = equipsAt(48, 0);
        player.onPickup(6); // the bomb spares shielded enemies
        assertTrue(shielded.visible);
        assertFalse(bare.visible);
        assertEquals(drops + 1, equipsAt(48, 0));
        assertTrue(player.visible);
    }

    @Test
    public void enemiesSpawnAtFreePointsUpToTheLimit() {
        // Normal difficulty allows 24 enemies, 4 at a time, but only three spawn points exist.
        // Seven of the ten type-0 tanks are still waiting after the first spawn.
        SettingManager.getInstance().setLevel(1); // normal: 24 enemies, 4 at a time
        view.loadLevel(screen.data, true);
        TankFactory factory = TankFactory.getInstance();
        assertEquals(3, enemies().size()); // only three spawn points
        assertEquals(10 - 3, factory.countTanksOfType(0));
        // With the player standing on the middle spawn point, at most two enemies can be on the
        // map.
        player.setPosition(144, 0); // the player stands on the middle point
        List<Tank> spawned = new ArrayList<>();
        List<Integer> dropTypes = new ArrayList<>();
        for (int frame = 0; frame < 100 && screen.wins == 0; frame++) {
            for (Tank t : enemies()) {
                if (!spawned.contains(t)) {
                    spawned.add(t);
                    dropTypes.add(t.dropType);
                }
                // Each frame destroys every enemy in sight and records each new tank's drop type
                // once.
                t.explode();
            }
            GameFrames.spawnDue(view);
            GameFrames.draw(view, canvas);
            assertTrue(enemies().size() <= 2);
        }
        assertEquals(24, TankManager.getInstance().getDeadCount());
        assertEquals(1, screen.wins);
        List<Integer> slots = new ArrayList<>(); // each enemy drops the equip of its own slot
        for (int i = 0; i < 24; i++) {
            slots.add(screen.data.dropTypes[i]);
        }
        Collections.sort(dropTypes);
        Collections.sort(slots);
        // As a sorted multiset, the recorded drop types must equal the level data's 24 drop slots.
        assertEquals(slots, dropTypes);
        assertTrue(factory.isAllSpawned());
        for (int type = 0; type <= 4; type++) {
            assertEquals(0, factory.countTanksOfType(type));
        }
    }

    @Test
    public void aTurningSpriteIsScaledIntoItsTileAndRangesCountTheirOffset() {
        Bitmap tile = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        tile.eraseColor(Color.RED);
        RotatingSprite turret = new RotatingSprite(tile, 32, 32);
        turret.setVisible(true);
        // A sprite turned toward 20 degrees is drawn at 10 degrees here. It is scaled so its
        // turned corners stay inside the 32 px tile, which leaves the tile's corner transparent.
        turret.rotateTo(20);
        Bitmap drawn = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        turret.render(new Canvas(drawn)); // at 10 degrees
        assertEquals(Color.RED, drawn.getPixel(16, 16));
        assertEquals("the turned corner lies inside the tile", 0, Color.alpha(drawn.getPixel(31, 31)));

        Rect tank = new Rect(100, 100, 124, 124);
        // A 24 px range starting at (90, 90) overlaps the tank square that starts at (100, 100).
        // The one starting at x 130 ends at 154 on x but ends at 114 on y, short of the square's
        // top at 100, so the two do not overlap.
        assertTrue(GeometryUtil.isInRange(tank, 90, 90, 24, 24));
        assertFalse(GeometryUtil.isInRange(tank, 130, 90, 24, 24));
    }

    @Test
    public void fullRepaintsShowSteelAndNoPictureOfADeadPlayer() {
        Bitmap shot = Bitmap.createBitmap(view.mapRect.width(), view.mapRect.height(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(shot);
        // Steel at tile (0, 12) covers pixel (6, 150). A full repaint must draw it.
        GameView.tileMap.setCellAt(0, 12, 9);
        GameView.tileMap.dirty = true;
        frames(1);
        assertTrue("steel shows", shot.getPixel(6, 150) != Color.BLACK);

        player.setPosition(0, 120);
        player.shielded = false;
        frames(1);
        // The enemy bullet is placed 2 px right of the player so it hits during the next frame.
        Bullet b = enemies().get(0).bullet; // shot at the player as the frame is drawn
        b.setFacing(6);
        b.setPosition(26, 124);
        b.setDirection(3);
        b.setVisible(true);
        frames(1);
        assertFalse(player.visible);
        frames(1);
        // By the following frame the player has respawned at the bottom row, and the tile where it
        // died is repainted black.
        assertEquals(288, player.getY());
        assertEquals(Color.BLACK, shot.getPixel(12, 132));
    }

    @Test
    public void mapLoaderReadsLevelsZeroTo149Only() {
        // Indexes -1 and 150 each report one error and deliver no data. Levels 0 and 149 load with
        // a 26-row map, three spawn points and the first player start at tile (8, 24).
        for (int i : new int[] {-1, 150}) {
            Screen s = new Screen();
            MapLoader.load(i, s);
            assertEquals(1, s.errors);
            assertNull(s.data);
        }
        for (int i : new int[] {0, 149}) {
            Screen s = new Screen();
            MapLoader.load(i, s);
            assertEquals(0, s.errors);
            assertEquals(26, s.data.map.length);
            assertEquals(1, s.data.map[25][11]);
            assertEquals(3, s.data.spawnXs.length);
            assertEquals(24, s.data.spawnXs[2]);
            assertEquals(8, s.data.playerXs[0]);
            assertEquals(24, s.data.playerYs[0]);
        }
    }

    @Test
    public void aDeadPlayerRespawnsAtItsStartWhileLivesLast() {
        // A fresh screen and view show that respawning and the HUD's player row also work on a
        // reopened game.
        Screen next = new Screen(); // the game screen opened again
        view = open(next, 0);
        canvas = GameFrames.canvas(view);
        player = view.playerTank;
        player.setPosition(0, 120);
        player.explode();
        assertFalse(player.visible);
        assertEquals(4, player.lives);
        assertTrue("the HUD's player row follows", next.steps.contains(-1));
        frames(1);
        assertTrue(player.visible);
        // The respawn is at the first start, tile (8, 24), which is pixel (96, 288).
        assertEquals(96, player.getX());
        assertEquals(288, player.getY());

        // With steel on both start tiles, the player respawns at the first free cell, found from
        // the bottom row.
        GameView.tileMap.setCellAt(8, 24, 9); // both starts walled in steel
        GameView.tileMap.setCellAt(16, 24, 9);
        player.explode();
        frames(1);
        assertTrue(player.visible);
        assertEquals(0, player.getX()); // the first free cell, bottom row first
        assertEquals(288, player.getY());

        // Losing the last life keeps the player hidden and reports exactly one loss.
        player.lives = 1;
        player.explode();
        frames(2);
        assertFalse(player.visible);
        assertEquals(1, next.loses);
    }

    @Test
    public void joystickAndShootButtonDriveThePlayerUntilWallsOrTheEdge() {
        // The enemy is used only to probe isBlocked at its test spots, and is then moved back to
        // its column.
        BaseTank enemy = (BaseTank) enemies().get(0);
        int x = enemy.getX();
        enemy.setPosition(0, 120);
        assertFalse(enemy.isBlocked(canvas));
        enemy.setPosition(-6, 120);
        assertTrue(enemy.isBlocked(canvas)); // the map edge
        enemy.setPosition(12, 108);
        assertTrue(enemy.isBlocked(canvas)); // brick at (2, 9)
        enemy.setPosition(x, 0);

        view.setSpeedMode(2); // down: already at the bottom edge
        frames(3);
        assertEquals(288, player.getY());
        // Moving right, the 24 px player stops at x 108, against the brick ring at column 11 (x
        // 132). Moving up, it stops at y 276, just below the steel set at row 22.
        view.setSpeedMode(1); // right, up to the brick ring
        frames(20);
        assertEquals(108, player.getX());
        GameView.tileMap.setCellAt(10, 22, 9);
        view.setSpeedMode(4); // up, to steel
        frames(20);
        assertEquals(276, player.getY());
        view.setSpeedMode(0);
        view.setSpeedMode(3);
        frames(1);
        // After one frame moving left and a release, the player finishes the 6 px step it began
        // and stops at 102.
        view.setSpeedMode(0); // released: the step begun is finished, no more
        frames(20);
        assertEquals(102, player.getX());

        // At speed 4 the move still ends on the 6 px grid, so one frame and a release bring the
        // player back to 108.
        player.setSpeed(4); // as on wider screens, a speed that does not divide the 6 px step
        view.setSpeedMode(1);
        frames(1);
        view.setSpeedMode(0);
        frames(5);
        assertEquals(108, player.getX());

        player.lastFireTime = 0;
        // Touching down fires once the delay has passed. After the touch is released, the bullet
        // flies out over 40 frames, and a cleared delay alone fires nothing.
        view.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        frames(1);
        assertTrue(player.bullet.visible);
        view.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        frames(40);
        player.lastFireTime = 0;
        frames(1);
        assertFalse(player.bullet.visible);

    }
}

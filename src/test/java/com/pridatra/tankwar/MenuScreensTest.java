/*
 * Exercises the store, settings with help, score and sign-in screens in both forms: as activities
 * started from StartActivity and as fragments inside MainActivity. EquipLevels, SettingManager,
 * LevelManager and PreferenceStore are singletons whose state lives on between tests. For that
 * reason setUp zeroes equipment, sound and difficulty, and tearDown puts back the difficulty read
 * when the test object was built. The helpers reach each screen the way a user does, read texts
 * from views that keep them in private fields, and idle or poll the main looper so that clicks,
 * fragment transactions and loaders finish before the asserts.
 */
package com.pridatra.tankwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridatra.tankwar.equip.EquipLevels;
import com.pridatra.tankwar.equip.EquipSheet;
import com.pridatra.tankwar.screenlevel.LevelManager;
import com.pridatra.tankwar.screenlevel.LevelProgress;
import com.pridatra.tankwar.screenscore.ScoreActivity;
import com.pridatra.tankwar.screensetting.SettingActivity;
import com.pridatra.tankwar.screensetting.SettingManager;
import com.pridatra.tankwar.screenstore.StoreActivity;
import com.pridatra.tankwar.storage.PreferenceStore;
import com.pridatra.tankwar.util.SoundPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Store, settings (with help), scores and sign-in on both programs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuScreensTest {
    /** Item ids of the cells of both store grids, in their shown order. */
    private static final int[] ITEMS = { 1, 2, 6, 4, 5, 3 };
    /**
     * A shared singleton, so counts set in one test stay unless setUp resets them.
     */
    private static final EquipLevels EQUIP = EquipLevels.getInstance();
    /**
     * This is read when the test object is built, before setUp switches to Easy, so tearDown can
     * restore the difficulty that was in force before the test.
     */
    private final int level = SettingManager.getInstance().getLevel();

    @Before
    public void setUp() {
        // Every media source becomes a 100 ms clip with no preparation delay, so sounds played by
        // the screens can prepare and finish under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Types 0 to 6 are zeroed. Type 0 is the balance the store charges, as the buying tests
        // show.
        for (int type = 0; type < 7; type++) {
            EQUIP.setLevel(type, 0);
        }
        SettingManager.getInstance().setVoice(0);
        SettingManager.getInstance().setLevel(0);
        // After each difficulty change in this class, reloadState is called so that LevelManager's
        // progress matches the level just set.
        LevelManager.getInstance().reloadState();
    }

    @After
    public void tearDown() {
        // Puts back the difficulty captured at construction and reloads its progress for later
        // tests.
        SettingManager.getInstance().setLevel(level);
        LevelManager.getInstance().reloadState();
    }

    @Test
    public void storeActivityOpensFromBeginMenuAndBuys() {
        // With a balance of 50 and two of item 1, the first price cell buys item 1. The shown
        // balance of 30 afterwards puts its price at 20.
        EQUIP.setLevel(0, 50);
        EQUIP.setLevel(1, 2);
        Activity store = fromStart(StoreActivity.class, R.id.start, R.id.btn_equip);
        assertEquals(" 50 ", shown(store.findViewById(R.id.your_equip)));
        // Equip cells draw the count followed by " x ".
        assertEquals("2 x ", shown(cell(store, R.id.equip_grid, 0)));
        cell(store, R.id.price_grid, 0).performClick();
        // Idling lets any work posted by the click run before the counts and views are checked.
        idle();
        assertEquals(3, EQUIP.getLevel(1));
        assertEquals(50 - EquipSheet.getPrice(1), EQUIP.getLevel(0));
        assertEquals(" 30 ", shown(store.findViewById(R.id.your_equip)));
        assertEquals("3 x ", shown(cell(store, R.id.equip_grid, 0)));
    }

    @Test
    public void storeFragmentOpensFromMenuBuysAndCloses() {
        EQUIP.setLevel(0, 40);
        MainActivity main = fromMenu(R.id.btn_equip, "FRAGMENT_TAG_STORE");
        assertEquals(" 40 ", shown(main.findViewById(R.id.your_equip)));
        // The second price cell is item 2. The balance drops from 40 to 15, so item 2 costs 25.
        cell(main, R.id.price_grid, 1).performClick();
        idle();
        assertEquals(1, EQUIP.getLevel(2));
        assertEquals(15, EQUIP.getLevel(0));
        assertEquals(" 15 ", shown(main.findViewById(R.id.your_equip)));
        assertEquals("1 x ", shown(cell(main, R.id.equip_grid, 1)));
        // Back pops the store fragment, which leaves the back stack empty.
        main.findViewById(R.id.back_btn).performClick();
        idle();
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** Each cell buys its own item at its own price, and only when the balance covers it. */
    @Test
    public void buyingNeedsThePriceAndChargesExactlyIt() {
        Activity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // Each cell is first tried one short of its price, and that click must change neither the
        // balance nor any item count.
        for (int cell = 0; cell < ITEMS.length; cell++) {
            int price = EquipSheet.getPrice(ITEMS[cell]);
            EQUIP.setLevel(0, price - 1);
            cell(store, R.id.price_grid, cell).performClick();
            assertEquals(price - 1, EQUIP.getLevel(0));
            for (int item : ITEMS) {
                assertEquals(0, EQUIP.getLevel(item));
            }
            // With exactly the price, the balance must reach 0 and only that cell's item must
            // become 1.
            EQUIP.setLevel(0, price);
            cell(store, R.id.price_grid, cell).performClick();
            idle();
            assertEquals(0, EQUIP.getLevel(0));
            assertEquals(1, EQUIP.getLevel(ITEMS[cell]));
            assertEquals("1 x ", shown(cell(store, R.id.equip_grid, cell)));
            // The item is zeroed again so the next cell's no-change check starts from all zeros.
            EQUIP.setLevel(ITEMS[cell], 0);
        }
    }

    @Test
    public void settingActivityOpensFromMainMenuCyclesAndReloadsOnLeave() throws Exception {
        // Step 3 is recorded on Normal (1), which the Easy progress loaded by setUp lacks. The
        // null before leaving and the two stars after it therefore show that leaving reloads
        // progress for the chosen difficulty.
        record(1, 3, 2, 120);
        Activity setting = fromStart(SettingActivity.class, R.id.setting);
        // Row 0 is difficulty: no click shows Easy, and one click shows Normal and stores 1. Row 1
        // is voice, where one click goes from Silent to Low.
        assertEquals("Easy", click(setting, 0, 0));
        assertEquals("Normal", click(setting, 0, 1));
        assertEquals(1, PreferenceStore.getInstance().get("DB_HARD_SETTING_KEY"));
        assertEquals("Silent", click(setting, 1, 0));
        assertEquals("Low", click(setting, 1, 1));
        assertEquals(1, PreferenceStore.getInstance().get("DB_VOICE_SETTING_KEY"));
        // A copy-on-write list lets the poll read the players while the listener is still adding
        // to it.
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        SoundPlayer.getInstance().play(R.raw.life); // sounds play at half volume
        // The check is polled rather than asserted at once, and it matches on the resource id so
        // that other players created meanwhile don't count.
        poll(() -> players.stream().anyMatch(p -> p.getSourceResId() == R.raw.life && p.getLeftVolume() == 0.5f));
        // The create listener is static, so it is cleared before the test ends.
        ShadowMediaPlayer.setCreateListener(null);
        assertNull(LevelManager.getInstance().getGameState().getLevel(3));
        setting.findViewById(R.id.back_btn).performClick();
        // Leaving finishes the activity, and the reload then finds step 3 with its 2 stars on
        // Normal.
        assertTrue(setting.isFinishing());
        assertEquals(2, LevelManager.getInstance().getGameState().getLevel(3).stars);
    }

    @Test
    public void settingFragmentRowsWorkAndLeavingReloads() {
        record(1, 3, 2, 120);
        MainActivity main = fromMenu(R.id.setting, "FRAGMENT_TAG_SETTING");
        Fragment settings = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_SETTING");
        // Row 0 again sets Normal. Row 2 shows the save_gprs toast. One click on row 3 leaves the
        // settings fragment on screen.
        assertEquals("Normal", click(main, 0, 1));
        click(main, 2, 1);
        assertEquals(main.getString(R.string.save_gprs), ShadowToast.getTextOfLatestToast());
        click(main, 3, 1);
        assertTrue(settings.isVisible());
        main.findViewById(R.id.game_center).performClick();
        // While signed out, the game-center button shows the not-available alert.
        assertAlert(main, R.string.leaderboards_not_available);

        // Row 4 opens help over settings and hides them. Help's own back button removes it, and
        // settings show again.
        click(main, 4, 1);
        Fragment help = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_HELP");
        assertTrue(help.isVisible());
        assertFalse(settings.isVisible());
        help.getView().findViewById(R.id.back_btn).performClick();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_HELP"));
        assertTrue(settings.isVisible());

        main.findViewById(R.id.back_btn).performClick();
        idle();
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        // Leaving the fragment reloads progress for Normal, just as leaving the activity does.
        assertEquals(2, LevelManager.getInstance().getGameState().getLevel(3).stars);
    }

    @Test
    public void restoredSettingsStillOpenTheGameCenter() {
        // recreate rebuilds the activity with its fragments restored from saved state, and the
        // restored settings must still handle the game-center click.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.setting).performClick();
        idle();
        controller.recreate(); // e.g. after a configuration change
        controller.get().findViewById(R.id.game_center).performClick();
        assertAlert(controller.get(), R.string.leaderboards_not_available);
    }

    /** Both flows wrap after the last name; a full round back to the same level reloads nothing. */
    @Test
    public void cyclingWrapsAroundAndSameLevelKeepsProgress() {
        // Starting from Very Hard (3) with voice 2, one difficulty click gives Crazy (4), the next
        // wraps to Easy (0), and three more reach Very Hard again. One voice click wraps from 2 to
        // Silent (0).
        SettingManager.getInstance().setLevel(3);
        LevelProgress state = LevelManager.getInstance().getGameState();
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MainActivity main = fromMenu(R.id.setting, "FRAGMENT_TAG_SETTING");
        // Both screens change the same singleton. Each pass ends on Very Hard, so the second pass
        // starts where the first did, and voice is set to 2 again because the pass left it at
        // Silent.
        for (Activity screen : new Activity[] { setting, main }) {
            SettingManager.getInstance().setVoice(2);
            assertEquals("Crazy", click(screen, 0, 1));
            assertEquals("Easy", click(screen, 0, 1));
            assertEquals(0, PreferenceStore.getInstance().get("DB_HARD_SETTING_KEY"));
            assertEquals("Very Hard", click(screen, 0, 3));
            assertEquals("Silent", click(screen, 1, 1));
            assertEquals(0, PreferenceStore.getInstance().get("DB_VOICE_SETTING_KEY"));
        }
        setting.findViewById(R.id.back_btn).performClick();
        main.findViewById(R.id.back_btn).performClick();
        idle();
        // assertSame checks that the very same progress object is still loaded, not just equal
        // content.
        assertSame(state, LevelManager.getInstance().getGameState());
    }

    /** One header per difficulty that has records (Easy and Hard), then its rows. */
    @Test
    public void scoreActivityOpensFromMainMenuAndGroupsRecordsByDifficulty() throws Exception {
        // Records on Easy (0) and Hard (2). Only the three-star record gets the mark.
        record(0, 0, 3, 300);
        record(0, 1, 1, 100);
        record(2, 4, 2, 200);
        Activity scores = fromStart(ScoreActivity.class, R.id.top_score);
        ListView list = scores.findViewById(R.id.score_list);
        // Five rows: two headers and three records.
        poll(() -> list.getChildCount() == 5);
        List<String> rows = rows(list);
        assertEquals("Difficulty: Easy", rows.get(0));
        // The two Easy rows are compared as a set, so their order among themselves is left open.
        assertEquals(new HashSet<>(Arrays.asList("Step 0: 300score / 3 stars *",
                "Step 1: 100score / 1 stars")), new HashSet<>(rows.subList(1, 3)));
        assertEquals(Arrays.asList("Difficulty: Hard", "Step 4: 200score / 2 stars"),
                rows.subList(3, 5));
        scores.findViewById(R.id.show_achievements_button).performClick();
        assertAlert(scores, R.string.achievements_not_available);
    }

    @Test
    public void scoreFragmentSaysNoHistoryThenGroupsRecordsByDifficulty() throws Exception {
        MainActivity main = fromMenu(R.id.top_score, "FRAGMENT_TAG_SCORE");
        // With no records, the no-history text shows and the list is gone.
        poll(() -> main.findViewById(R.id.no_history).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.score_list).getVisibility());
        main.findViewById(R.id.show_achievements_button).performClick();
        assertAlert(main, R.string.achievements_not_available);
        main.findViewById(R.id.back_btn).performClick();
        idle();

        // Normal and Crazy are recorded after the fragment was closed. Reopening it must load
        // them, with one header per difficulty in the order Normal, Crazy.
        record(1, 0, 1, 80);
        record(4, 4, 3, 900);
        main.findViewById(R.id.top_score).performClick();
        idle();
        ListView list = main.findViewById(R.id.score_list);
        poll(() -> list.getChildCount() == 4);
        assertEquals(View.GONE, main.findViewById(R.id.no_history).getVisibility());
        List<String> shown = Arrays.asList("Difficulty: Normal", "Step 1: 80score / 1 stars",
                "Difficulty: Crazy", "Step 5: 900score / 3 stars *");
        assertEquals(shown, rows(list));

        Fragment score = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_SCORE");
        // Detaching and attaching destroys and rebuilds the fragment's view, and
        // executePendingTransactions runs both commits at once.
        main.getSupportFragmentManager().beginTransaction().detach(score).commit();
        main.getSupportFragmentManager().beginTransaction().attach(score).commit(); // its view made again
        main.getSupportFragmentManager().executePendingTransactions();
        ListView again = main.findViewById(R.id.score_list);
        // The test waits until no fragment tagged progress remains before reading the rebuilt
        // adapter, which must still hold the four rows.
        poll(() -> main.getSupportFragmentManager().findFragmentByTag("progress") == null);
        assertEquals(4, again.getAdapter().getCount());
        poll(() -> again.getChildCount() == 4);
        assertEquals(shown, rows(again));
    }

    @Test
    public void startScreenLeaderboardsSignInAndSignOut() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.show_leaderboards_button).performClick();
        assertAlert(start, R.string.leaderboards_not_available);
        // After a sign-in click, the sign-in button is still the one shown.
        start.findViewById(R.id.button_sign_in).performClick();
        assertSignInShown(start);
        // Signed-in visibility is forced so that the sign-out button can be clicked.
        showSignOut(start);
        start.findViewById(R.id.button_sign_out).performClick();
        assertSignInShown(start);
    }

    @Test
    public void menuSignInFailsAndSignOutSaysGoodbye() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_sign_in).performClick();
        idle();
        assertSignInShown(main);
        showSignOut(main);
        main.findViewById(R.id.button_sign_out).performClick();
        idle();
        // Signing out toasts a text starting with Goodbye and shows sign-in again.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Goodbye"));
        assertSignInShown(main);
    }

    /** Records a step result under a difficulty, then goes back to Easy with its progress. */
    private static void record(int difficulty, int step, int stars, int score) {
        // The level is switched and its progress reloaded before recording, so recordResult stores
        // the result under that difficulty.
        SettingManager.getInstance().setLevel(difficulty);
        LevelManager.getInstance().reloadState();
        LevelManager.getInstance().recordResult(step, stars, score);
        SettingManager.getInstance().setLevel(0);
        LevelManager.getInstance().reloadState();
    }

    /** Clicks through StartActivity's menus and builds the screen they start. */
    private static Activity fromStart(Class<? extends Activity> screen, int... buttons) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (int button : buttons) {
            start.findViewById(button).performClick();
        }
        // getNextStartedActivity takes the first start that the clicks requested. The screen is
        // then built from that same intent, so any extras it carries reach the screen.
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static MainActivity fromMenu(int button, String tag) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        idle();
        // The fragment reached by the button must be visible once the looper has run the
        // transaction.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(tag).isVisible());
        return main;
    }

    private static View cell(Activity screen, int grid, int position) {
        // getChildAt indexes the grid's laid-out children, so only cells currently shown can be
        // reached.
        return ((GridView) screen.findViewById(grid)).getChildAt(position);
    }

    /** The texts a CustomView draws, which no public member shows. */
    private static String shown(View view) {
        StringBuilder text = new StringBuilder();
        // The view keeps a Vector named segments whose elements each hold a text field. These
        // texts are joined in order with nothing between them.
        for (Object segment : (Vector<?>) ReflectionHelpers.getField(view, "segments")) {
            text.append((String) ReflectionHelpers.getField(segment, "text"));
        }
        return text.toString();
    }

    /** Clicks the button of a shown settings row some times and gives its text then. */
    private static String click(Activity screen, int row, int times) {
        ListView list = screen.findViewById(R.id.setting_list);
        // The row index is a child position in the list, so the row must be laid out.
        Button button = list.getChildAt(row).findViewById(R.id.setting_value);
        for (int i = 0; i < times; i++) {
            button.performClick();
            // Idling after each click applies one change before the next click.
            idle();
        }
        return button.getText().toString();
    }

    /** Each shown score row as its texts, with " *" when its three-star mark shows. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The empty string makes this String concatenation, because two CharSequence values
            // cannot be added with + on their own.
            String text = ((TextView) row.findViewById(R.id.score_title)).getText() + ""
                    + ((TextView) row.findViewById(R.id.score_value)).getText();
            boolean marked = row.findViewById(R.id.score_mark).getVisibility() == View.VISIBLE;
            // trim removes the leading and trailing spaces of the joined texts before the mark is
            // appended.
            rows.add(text.trim() + (marked ? " *" : ""));
        }
        return rows;
    }

    /** As if signed in: the sign-out button is the one shown. */
    private static void showSignOut(Activity screen) {
        // Only visibility changes here; no sign-in state is set.
        screen.findViewById(R.id.button_sign_in).setVisibility(View.GONE);
        screen.findViewById(R.id.button_sign_out).setVisibility(View.VISIBLE);
    }

    private static void assertSignInShown(Activity screen) {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button_sign_in).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.button_sign_out).getVisibility());
    }

    private static void assertAlert(Activity screen, int message) {
        // The message of the most recent dialog must equal the given string resource.
        assertEquals(screen.getString(message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Score loaders run on worker threads. */
    private static void poll(BooleanSupplier done) throws InterruptedException {
        // At most 50 tries 100 ms apart, about five seconds in all. The looper is idled after each
        // sleep so results posted from the workers reach the views, and the final assert fails if
        // the condition never held.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idle() {
        // idle runs every task due now on the main looper, but not tasks delayed into the future.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

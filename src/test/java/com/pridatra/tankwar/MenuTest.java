/*
 * Checks menu navigation in both programs. In MainActivity each menu button puts its screen's
 * fragment over the hidden start menu, and back removes it. In StartActivity the buttons start
 * separate activities, and back first closes the begin menu, then finishes.
 */
package com.pridatra.tankwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.pridatra.tankwar.screenlevel.LevelActivity;
import com.pridatra.tankwar.screenlevel.LevelFragment;
import com.pridatra.tankwar.screenlevel.LevelManager;
import com.pridatra.tankwar.screenscore.ScoreActivity;
import com.pridatra.tankwar.screenscore.ScoreFragment;
import com.pridatra.tankwar.screensetting.SettingActivity;
import com.pridatra.tankwar.screensetting.SettingFragment;
import com.pridatra.tankwar.screenstore.StoreActivity;
import com.pridatra.tankwar.screenstore.StoreFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Reloads level progress so the level screen opens on the current difficulty's state.
        LevelManager.getInstance().reloadState();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets fragment transactions and menu swaps take effect before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainMenuButtonsOpenTheirScreensAndBackReturnsThenLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling after setup commits the start menu fragment so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment menu = fm.findFragmentByTag("FRAGMENT_TAG_START");
        int[] buttons = { R.id.btn_begin_new, R.id.btn_equip, R.id.setting, R.id.top_score };
        String[] tags = { "FRAGMENT_TAG_LEVELS", "FRAGMENT_TAG_STORE", "FRAGMENT_TAG_SETTING",
                "FRAGMENT_TAG_SCORE" };
        Class<?>[] screens = { LevelFragment.class, StoreFragment.class, SettingFragment.class,
                ScoreFragment.class };
        for (int i = 0; i < buttons.length; i++) {
            // The click goes through the menu fragment's own view, which stays attached while it
            // is hidden.
            menu.getView().findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment screen = fm.findFragmentByTag(tags[i]);
            assertEquals(screens[i], screen.getClass());
            assertTrue(screen.isVisible());
            assertTrue(menu.isHidden());

            // Back removes the screen's fragment and shows the menu again without finishing the
            // activity.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(fm.findFragmentByTag(tags[i]));
            assertTrue(menu.isVisible());
            assertFalse(activity.isFinishing());
        }

        // Sign-out toasts exactly "Goodbye ! ". The later sign-in click leaves sign-in shown and
        // sign-out gone.
        click(activity, R.id.button_sign_out);
        assertEquals("Goodbye ! ", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.button_sign_in);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_sign_in).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.button_sign_out).getVisibility());

        // With no fragment left on the back stack, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static void assertStarted(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each check uses up one start.
        assertEquals(screen.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startMenusOpenTheirScreensAndBackLeavesTheBeginMenu() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        click(activity, R.id.setting);
        assertStarted(activity, SettingActivity.class);
        click(activity, R.id.top_score);
        assertStarted(activity, ScoreActivity.class);

        // The start button swaps the main menu for the begin menu, which is why it can no longer
        // be found.
        click(activity, R.id.start);
        assertNull(activity.findViewById(R.id.start));
        click(activity, R.id.btn_begin_new);
        assertStarted(activity, LevelActivity.class);
        click(activity, R.id.btn_equip);
        assertStarted(activity, StoreActivity.class);
        // The begin menu's back button swaps the main menu back in.
        click(activity, R.id.btn_back);
        assertNull(activity.findViewById(R.id.btn_begin_new));

        click(activity, R.id.start);
        // With the begin menu open, back returns to the main menu instead of finishing. Only the
        // second back finishes.
        activity.onBackPressed();
        assertNull(activity.findViewById(R.id.btn_begin_new));
        assertTrue(activity.findViewById(R.id.start).isShown());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks the level screens: a ViewPager whose pages hold step buttons with star views. A step
 * unlocks once the step before it has a record, and the last step has no further step. Choosing a
 * step either starts GameActivity for a result or, in MainActivity, shows GameFragment above the
 * hidden level list. When the result arrives or the player goes back, the stars and locks are read
 * again. The helpers find the buttons of the current page and read its star count by reflection.
 */
package com.pridatra.tankwar.screenlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pridatra.tankwar.MainActivity;
import com.pridatra.tankwar.R;
import com.pridatra.tankwar.screengame.GameActivity;
import com.pridatra.tankwar.screengame.GameFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelSelectTest {
    @Before
    public void setUp() {
        // A 100 ms duration lets the shadowed MediaPlayer prepare sounds for the screens that play
        // them.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        LevelManager.getInstance().reloadState();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The step buttons of the page shown, in order. */
    private static List<Button> steps(View view, List<Button> found) {
        // Depth-first walk of the page's view tree, so the buttons come out in layout order.
        if (view.getId() == R.id.level_button) {
            found.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                steps(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static List<Button> steps(FragmentActivity activity) {
        idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Looks up the current page's fragment through the adapter and collects the buttons of its
        // view. The looper is idled first so pending page changes are laid out.
        return steps(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
                .getView(), new ArrayList<Button>());
    }

    /** The stars a step shows; -1 is the lock. */
    private static int stars(Button step) {
        // The star view is a sibling of the button inside the button's parent.
        View starView = ((View) step.getParent()).findViewById(R.id.level_stars);
        return ReflectionHelpers.<Integer>getField(starView, "starCount");
    }

    @Test
    public void recordedStepShowsItsStarsAndOpensTheNext() {
        // With only step 0 recorded, step 0 shows 2 stars, step 1 is open with 0 stars, and step 2
        // stays locked and shows -1.
        LevelManager.getInstance().recordResult(0, 2, 100);
        LevelActivity activity = Robolectric.buildActivity(LevelActivity.class).setup().get();
        List<Button> page = steps(activity);
        // A page holds nine steps.
        assertEquals(9, page.size());
        assertEquals("Step 1", page.get(0).getText().toString());
        assertEquals(2, stars(page.get(0)));
        assertTrue(page.get(1).isEnabled());
        assertEquals(0, stars(page.get(1)));
        assertFalse(page.get(2).isEnabled());
        assertEquals(-1, stars(page.get(2)));
    }

    @Test
    public void choosingAStepStartsTheGameForAResultThatRefreshesTheStars() {
        LevelManager.getInstance().recordResult(0, 1, 100);
        LevelActivity activity = Robolectric.buildActivity(LevelActivity.class).setup().get();
        // Tapping step index 1 has to start GameActivity for a result, carrying the step index as
        // an extra.
        steps(activity).get(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GameActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra("KEY_INTENT_DATA_STEP", -1));

        LevelManager.getInstance().recordResult(1, 3, 900);
        // Delivering RESULT_OK makes the screen read the records again, so the 3 stars recorded
        // meanwhile show and step index 2 unlocks.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        List<Button> page = steps(activity);
        assertEquals(3, stars(page.get(1)));
        assertTrue(page.get(2).isEnabled());
    }

    @Test
    public void choosingAStepInTheMenuHostOpensTheGameFragmentAndBackRefreshes() {
        LevelManager.getInstance().recordResult(0, 1, 100);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.btn_begin_new).performClick();
        // In the menu host, choosing a step adds GameFragment and hides the levels fragment
        // instead of starting an activity.
        steps(activity).get(1).performClick();
        idle();
        GameFragment game = (GameFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FRAGMENT_TAG_GAME");
        // The start countdown runs on a timer thread; stop it so it outlives no test.
        ReflectionHelpers.<Timer>getField(game, "stepTimer").cancel();
        assertTrue(game.isVisible());
        assertEquals(1, game.getArguments().getInt("KEY_INTENT_DATA_STEP"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_LEVELS").isHidden());

        LevelManager.getInstance().recordResult(1, 3, 900);
        // Back pops the game and leaves the activity running. The level page that shows again
        // reflects the record made while it was hidden.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        List<Button> page = steps(activity);
        assertTrue(page.get(1).isShown());
        assertEquals(3, stars(page.get(1)));
        assertTrue(page.get(2).isEnabled());
    }

    @Test
    public void swipeMovesOnePageWhoseFirstStepWaitsForTheLastOfThePageBefore() {
        // Step index 8 is the last on page 0. Recording it should unlock the first step of page 1.
        LevelManager.getInstance().recordResult(8, 1, 100);
        LevelActivity activity = Robolectric.buildActivity(LevelActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        long t = SystemClock.uptimeMillis();
        // A leftward drag of 200 px over five events, 10 ms apart, is enough for the pager to move
        // exactly one page.
        float[] xs = { 250, 200, 150, 100, 50 };
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + 10 * i, action, xs[i], 200, 0);
            pager.dispatchTouchEvent(event);
            event.recycle();
        }
        assertEquals(1, pager.getCurrentItem());
        List<Button> page = steps(activity);
        // Page 1 starts at step 10, because there are nine steps per page.
        assertEquals("Step 10", page.get(0).getText().toString());
        assertTrue(page.get(0).isEnabled());
        assertFalse(page.get(1).isEnabled());

        // Step index 29 is the last step, covering levels 146 to 150.
        LevelManager.getInstance().recordResult(29, 1, 100); // the last step, levels 146 to 150
        pager.setCurrentItem(3);
        page = steps(activity);
        // Page 3 begins at step 28, so its fourth button is step 31. That step stays locked
        // because there are only 30 steps.
        assertEquals("Step 31", page.get(3).getText().toString());
        assertFalse("no levels past 150", page.get(3).isEnabled());
    }
}

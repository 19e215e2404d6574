package com.pridatra.tankwar.screengame;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.pridatra.tankwar.equip.EquipLevels;
import com.pridatra.tankwar.tank.Tank;
import com.pridatra.tankwar.tank.TankManager;
import com.pridatra.tankwar.view.GameFrames;
import com.pridatra.tankwar.view.GameView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

/** Test side: runs the game screens' timers, reads their HUD and plays their engine. */
final class Play {
    /**
     * Runs everything posted to the main looper so far.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the real timers tick, running what they post, until the condition holds (8 s at most). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 160 rounds of 50 ms: 8 s at most.
        for (int i = 0; i < 160; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Adds every text the view is given from now on to the list. */
    static List<String> record(TextView view, List<String> texts) {
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        return texts;
    }

    /** The text of a HUD row (a CustomView of one segment). */
    static String hud(View row) {
        // Reads private fields by name; renaming "segments" or "text" in the HUD row breaks this.
        List<?> segments = ReflectionHelpers.getField(row, "segments");
        return ReflectionHelpers.getField(segments.get(0), "text");
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Plays frames, bombing each wave once its 5 s spawn shields are set back, until the panel shows. */
    static void winWithBombs(GameView view, View bombButton, View panel) {
        // A stock of 99 outlasts the loop's 40 bomb clicks.
        EquipLevels.getInstance().setLevel(6, 99);
        Canvas canvas = GameFrames.canvas(view);
        // Stops early once the result panel shows; 40 rounds at most.
        for (int i = 0; i < 40 && !shown(panel); i++) {
            GameFrames.spawnDue(view);
            GameFrames.draw(view, canvas);
            for (Object tank : TankManager.getInstance().getTanks()) {
                ((Tank) tank).shieldStartTime -= 6000;
            }
            GameFrames.draw(view, canvas);
            bombButton.performClick();
            GameFrames.draw(view, canvas);
            idle();
        }
    }

    /** Shots take the player's lives one by one; the next frame reports the loss. */
    static void loseAllLives(GameView view) {
        // Each explode may take a power stage rather than a life, so loop until lives reach zero.
        while (view.playerTank.lives > 0) {
            view.playerTank.explode();
        }
        GameFrames.draw(view, GameFrames.canvas(view));
        idle();
    }
}

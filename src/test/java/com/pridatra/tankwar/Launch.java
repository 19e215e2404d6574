package com.pridatra.tankwar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts one of the app's activities under Robolectric (the host's part only): builds it through
 * its life cycle, lets the main looper run, saves a PNG of its window under target/ and prints the
 * texts shown. Not a test; run it with -Dtest=Launch -Dactivity=MainActivity (or StartActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "MainActivity");
        // asSubclass throws ClassCastException at once if the named class is not an Activity.
        Class<? extends Activity> type =
                Class.forName("com.pridatra.tankwar." + name).asSubclass(Activity.class);
        // The host plays every sound as a short clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // setup() takes the activity through create, start, resume and visible, so its window is
        // laid out and has a size.
        Activity activity = Robolectric.buildActivity(type).setup().get();

        View window = activity.getWindow().getDecorView();
        // A window that was never laid out would have zero size, and createBitmap rejects that.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Three seconds of frames, ten a second, so animations run to their end.
        for (int frame = 0; frame < 30; frame++) {
            drawFrame(window, screen);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // One more frame after the last idle, so the image shows the settled state.
        drawFrame(window, screen);
        File png = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + name + " saved to " + png.getAbsolutePath());
        printTexts(window);
    }

    /** Draws the window as the host's renderer does, stamping the frame time animations read. */
    private static void drawFrame(View window, Bitmap screen) {
        Object attachInfo = ReflectionHelpers.getField(window, "mAttachInfo");
        // Animations read the drawing time from the attach info. Stamping it makes each frame see
        // the clock that idleFor advanced.
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        window.draw(new Canvas(screen));
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

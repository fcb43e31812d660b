/*
 * Walks the launch path against the in-process API replacement: start builds the splash screen,
 * advances the main looper in simulated 100 ms steps until that screen starts another activity,
 * then builds that one from the same intent. Each screen goes through show, which runs pending
 * main-thread work, gathers visible texts through collect, prints them and renders the decor view
 * into a PNG. Nothing is asserted; the printed report and the pictures are the output.
 */
package com.garmeto.garmeto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmeto.garmeto.activity.SplashActivity;
import com.garmeto.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part. Runs the API replacement on 127.0.0.1, launches SplashActivity and
 * follows the launch routing to the next screen; prints each screen's class and texts and writes
 * a PNG of it under target/. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("API replacement at " + ApiServer.shared().url());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen);
        Intent next = null;
        // At most 100 steps of 100 ms, so the routing gets 10 s of simulated time; if no screen is
        // started by then, only the splash screen is reported.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(screen).getNextStartedActivity();
        }
        if (next != null) {
            // The next screen is built from the started intent itself, so it gets the extras the
            // splash screen put in.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            show(Robolectric.buildActivity(cls, next).setup().get());
        }
    }

    private static void show(Activity activity) throws Exception {
        // Queued main-thread work runs first, so texts set by posted tasks appear in the report
        // and the picture.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.println("Texts: " + texts);
        int width = 1080, height = 1920;
        // The exact 1080 × 1920 pass gives the decor view a size before drawing; native graphics
        // mode makes the draw fill real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and two screens of one class would share,
        // and overwrite, one file.
        File file = new File("target/" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is dropped together with its whole subtree; empty texts are
        // skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

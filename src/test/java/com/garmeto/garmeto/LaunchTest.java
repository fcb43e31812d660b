/*
 * Checks where SplashActivity sends the user, depending on the first_coming and uid preferences
 * and on the server's ad list. launch() builds the splash and moves the main looper forward 200 ms
 * at a time until the splash starts an activity, then returns that intent. The first test steps
 * the clock by hand to pin the three-second delay.
 */
package com.garmeto.garmeto;

import android.content.Intent;
import android.os.Looper;

import com.garmeto.garmeto.activity.MainActivity;
import com.garmeto.garmeto.activity.SplashActivity;
import com.garmeto.garmeto.login.LoginActivity;
import com.garmeto.garmeto.tools.ToolSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch routing of the splash screen. */
public class LaunchTest extends AppTestBase {

    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The assignment inside the condition captures the intent. When there is none, advance()
        // moves the clock and returns false, so the wait keeps polling.
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null || advance());
        return next[0];
    }

    private boolean advance() {
        // Always returns false; it is meant only for the || in launch().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return false;
    }

    @Test
    public void firstLaunchGoesToLoginAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 2900 ms nothing has started yet; another 200 ms (3100 in total) passes the
        // three-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The first launch stores first_coming as false, so later launches take the uid routes.
        assertEquals(false, ToolSharedPreferences.get(context(), "first_coming", true));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedUidAsksForTheAdAndGoesToMain() {
        ToolSharedPreferences.put(context(), "first_coming", false);
        ToolSharedPreferences.put(context(), "uid", "1");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void noUidGoesToLogin() {
        ToolSharedPreferences.put(context(), "first_coming", false);
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void anEmptyAdListStillGoesToMain() {
        // With no ads on the server, the splash must still reach MainActivity.
        server.state().ads.clear();
        ToolSharedPreferences.put(context(), "first_coming", false);
        ToolSharedPreferences.put(context(), "uid", "1");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}

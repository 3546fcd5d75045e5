package com.pelribex.system.boss.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import com.pelribex.system.boss.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The idle timeout: 10 s after the top activity leaves the foreground, every tracked activity
 * finishes; coming back before that cancels it.
 */
@RunWith(RobolectricTestRunner.class)
public class IdleTimerTest {

    @Test
    public void tenSecondsInTheBackgroundFinishEveryTrackedActivity() {
        TestSupport.storeLoggedInUser(RuntimeEnvironment.getApplication());
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.pause();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        login.stop(); // covered, not the top one: starts no timeout
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(login.get().isFinishing());

        // Left and back within 10 s: nothing closes.
        main.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        main.restart().start().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(main.get().isFinishing());
        assertFalse(login.get().isFinishing());

        // Left for 10 s: both close.
        main.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(main.get().isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(main.get().isFinishing());
        assertTrue(login.get().isFinishing());
    }
}

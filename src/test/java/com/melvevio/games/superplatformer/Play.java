package com.melvevio.games.superplatformer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game in its host, Robolectric, and lets it run for -Dseconds (default 10) while the
 * main looper runs; what the game and the activity log is printed. Not part of the test run:
 * README.md gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 10);
        ActivityController<SuperPlatformerAndroid> controller =
                Robolectric.buildActivity(SuperPlatformerAndroid.class).setup();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        controller.pause().stop().destroy();
    }
}

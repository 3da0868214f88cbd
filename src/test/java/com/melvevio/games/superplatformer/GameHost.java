package com.melvevio.games.superplatformer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: starts SuperPlatformerAndroid as Robolectric builds it, with a fresh save, and runs
 * jobs on the game thread, where the world can be stepped frame by frame.
 */
public abstract class GameHost {
    protected ActivityController<SuperPlatformerAndroid> controller;
    protected SuperPlatformerAndroid activity;
    protected Stage stage;
    protected EffectSpawner world;

    @Before
    public void startGame() throws Exception {
        controller = Robolectric.buildActivity(SuperPlatformerAndroid.class).setup();
        activity = controller.get();
        long end = System.currentTimeMillis() + 20000;
        while (!(Gdx.input.getInputProcessor() instanceof Stage)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the game did not start");
            Thread.sleep(10);
        }
        stage = (Stage) Gdx.input.getInputProcessor();
        world = onGame(() -> {
            Gdx.app.getPreferences("super_platformer4").clear();
            Gdx.app.getPreferences("super_platformer4").flush();
            return (EffectSpawner) stage.getRoot().getChild(0);
        });
        idle();
    }

    @After
    public void stopGame() {
        controller.pause().stop().destroy();
    }

    /** Runs the job on the game thread between two frames and returns its result. */
    protected static <T> T onGame(Callable<T> job) throws Exception {
        final Object[] result = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result[0] = job.call();
            } catch (Throwable e) {
                result[1] = e;
            }
            done.countDown();
        });
        if (!done.await(60, TimeUnit.SECONDS)) throw new AssertionError("the game thread did not answer");
        if (result[1] instanceof Exception) throw (Exception) result[1];
        if (result[1] != null) throw (Error) result[1];
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    /** Runs the given number of 1/60 s frames of the stage; call it on the game thread. */
    protected void step(int frames) {
        for (int i = 0; i < frames; i++) {
            stage.act(1 / 60f);
            stage.draw();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (ad tasks finish on other threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
            Thread.sleep(10);
        }
    }
}

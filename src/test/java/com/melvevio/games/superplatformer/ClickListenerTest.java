package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The click listener d as the game's buttons use it: an actor of the running game's stage gets a d
 * whose click callback b(event, x, y) is overridden, and the stage's own touch methods drive it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickListenerTest extends GameHost {

    /** A d like the game's buttons, counting its clicks. */
    static class Counting extends d {
        int clicks;

        @Override
        public void b(InputEvent event, float x, float y) {
            clicks++;
        }

        int taps() throws Exception {
            Field m = d.class.getDeclaredField("m");
            m.setAccessible(true);
            return m.getInt(this);
        }
    }

    private Actor actor;
    private final Counting listener = new Counting();

    /** On the game thread: puts the 100x100 actor at 300..400, 200..300 of the view, on top. */
    private void place() {
        if (actor == null) {
            actor = new Actor();
            actor.addListener(listener);
            stage.addActor(actor);
        }
        actor.setBounds(world.hud.getX() + 300, world.hud.getY() + 200, 100, 100);
        actor.toFront();
    }

    /** Screen coordinates of the point (x, y) in the actor's own coordinates. */
    private int[] screen(float x, float y) {
        Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
        return new int[] {Math.round(point.x), Math.round(point.y)};
    }

    private boolean down(float x, float y, int pointer) {
        int[] s = screen(x, y);
        return stage.touchDown(s[0], s[1], pointer, Buttons.LEFT);
    }

    private void drag(float x, float y, int pointer) {
        int[] s = screen(x, y);
        stage.touchDragged(s[0], s[1], pointer);
    }

    private void up(float x, float y, int pointer) {
        int[] s = screen(x, y);
        stage.touchUp(s[0], s[1], pointer, Buttons.LEFT);
    }

    @Test
    public void tapInsideClicksAndDraggingAwayDoesNot() throws Exception {
        onGame(() -> {
            place();
            assertTrue(down(50, 50, 0));
            up(53, 52, 0);
            assertEquals("a tap inside clicks once", 1, listener.clicks);

            assertTrue(down(50, 50, 0));
            drag(250, 50, 0);
            assertFalse("dragged out of the square and off the actor: no longer pressed", listener.c());
            up(250, 50, 0);
            assertEquals("released away from the actor: no click", 1, listener.clicks);
            return null;
        });
    }

    @Test
    public void quickTapsCountUpAndASlowOneStartsAgain() throws Exception {
        onGame(() -> {
            place();
            for (int i = 1; i <= 3; i++) {
                assertTrue(down(50, 50, 0));
                up(50, 50, 0);
                assertEquals("quick tap " + i, i, listener.taps());
            }
            return null;
        });
        Thread.sleep(450);
        onGame(() -> {
            place();
            assertTrue(down(50, 50, 0));
            up(50, 50, 0);
            assertEquals("a tap after 450 ms starts the count again", 1, listener.taps());
            assertEquals(4, listener.clicks);
            return null;
        });
    }

    @Test
    public void secondPointerIsRefusedWhileTheFirstIsPressed() throws Exception {
        onGame(() -> {
            place();
            assertFalse(listener.c());
            assertTrue(down(50, 50, 0));
            assertTrue("pressed", listener.c());
            assertFalse("a second pointer's touch-down is refused", down(60, 60, 1));
            up(60, 60, 1);
            assertTrue("the second pointer's release leaves the press", listener.c());
            assertEquals(0, listener.clicks);
            up(50, 50, 0);
            assertFalse("released", listener.c());
            assertEquals(1, listener.clicks);
            return null;
        });
    }

    @Test
    public void cancelledPressDoesNotClickAndTheNextTouchIsAccepted() throws Exception {
        onGame(() -> {
            place();
            assertTrue(down(50, 50, 0));
            stage.cancelTouchFocus();
            assertEquals("a cancelled press does not click", 0, listener.clicks);
            assertFalse("a cancelled press is reset", listener.c());
            up(50, 50, 0);
            assertEquals("the finger lifting after the cancel does not click", 0, listener.clicks);

            assertTrue("the next touch-down is accepted", down(50, 50, 0));
            up(50, 50, 0);
            assertEquals(1, listener.clicks);
            assertEquals(1, listener.taps());
            return null;
        });
    }
}

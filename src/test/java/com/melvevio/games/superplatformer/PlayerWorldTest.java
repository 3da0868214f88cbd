/*
 * Drives the player through real inputs and the world. It covers a tap on the on-screen fire
 * button sent as Android touch events, HUD buttons pressed on the stage, hits from contact and
 * enemy attacks, and game over. Work on the world runs inside onGame. The tap test polls from the
 * test thread because the touch reaches the game only after a while.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melvevio.games.platformer.Entity;
import com.melvevio.games.superplatformer.enemy.ContactEnemy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player in the world: firing from the on-screen button, taking hits, and game over. */
@RunWith(RobolectricTestRunner.class)
public class PlayerWorldTest extends GameHost {

    /**
     * A field rather than a local, because an onGame lambda can only capture effectively final
     * locals, and the walker is set in one job and read in later ones.
     */
    private Walker walker;

    @Test
    public void tapOnFireShootsTheEnemyInFront() throws Exception {
        Vector2 fire = onGame(() -> {
            world.clearChildren();
            world.addActor(world.player);
            world.player.setPosition(1100, Entity.FLOOR);
            walker = new Walker();
            walker.setPosition(1400, Entity.FLOOR);
            world.addEntity(walker);
            // hud.hit finds the actor under HUD point (600, 70). Point (60, 60) inside it is then
            // turned into screen coordinates for the touch.
            Actor button = world.hud.hit(600, 70, true);
            return stage.stageToScreenCoordinates(button.localToStageCoordinates(new Vector2(60, 60)));
        });
        // The view that receives the game's touches is the first child of the first child of the
        // content view.
        View gameView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        gameView = ((ViewGroup) gameView).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later make a tap.
        gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fire.x, fire.y, 0));
        gameView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, fire.x, fire.y, 0));
        long end = System.currentTimeMillis() + 5000;
        while (!onGame(() -> walker.isDead()) && System.currentTimeMillis() < end) Thread.sleep(20);
        assertTrue(onGame(() -> walker.isDead()));
        assertEquals(5, (int) onGame(() -> world.score));
        // Walker's points give a score of 5, and killing the only enemy moves the game to wave 2.
        assertEquals("the next wave has started", 2, (int) onGame(() -> world.wave));
    }

    /** Presses or releases the HUD button at x, as the view's touch reaches the stage. */
    private void press(float x, boolean down) {
        // Touches go to the stage directly, so callers must be on the game thread.
        Vector2 point = stage.stageToScreenCoordinates(world.hud.localToStageCoordinates(new Vector2(x, 70)));
        if (down) stage.touchDown((int) point.x, (int) point.y, 0, 0);
        else stage.touchUp((int) point.x, (int) point.y, 0, 0);
    }

    @Test
    public void buttonsMoveJumpAndFireKi() throws Exception {
        onGame(() -> {
            Player player = world.player;
            player.setPosition(1600, Entity.FLOOR);
            step(1);
            // HUD x 70 is the left button, 730 is jump and 470 is ki, as the checks below show.
            // Holding left for 30 frames moves over 100 units, and releasing stops at once. Ki
            // costs 0.2 of sp and leaves a Bullet2.
            press(70, true);
            step(30);
            assertTrue("left held", player.getX() < 1500);
            press(70, false);
            float stopped = player.getX();
            step(10);
            assertEquals(stopped, player.getX(), 0.001f);
            press(730, true);
            press(730, false);
            step(5);
            assertTrue("jumped", player.isInAir());
            float sp = player.getSpRatio();
            press(470, true);
            press(470, false);
            assertEquals(sp - 0.2f, player.getSpRatio(), 0.001f);
            assertTrue(world.getChildren().select(a -> a instanceof Bullet2).iterator().hasNext());
            return null;
        });
    }

    @Test
    public void jumpAndFireKillsAHoveringEnemy() throws Exception {
        assertTrue(onGame(() -> {
            world.clearChildren();
            world.addActor(world.player);
            world.player.setPosition(1100, Entity.FLOOR);
            ContactEnemy enemy = new ContactEnemy();
            enemy.setPosition(1500, 380);
            world.addEntity(enemy);
            // The enemy hovers at y 380. The player jumps whenever grounded and fires every sixth
            // frame, for up to four seconds.
            for (int frame = 0; frame < 240 && !enemy.isDead(); frame++) {
                if (!world.player.isInAir()) world.player.jump();
                if (frame % 6 == 0) world.player.fire();
                step(1);
            }
            return enemy.isDead();
        }));
    }

    @Test
    public void contactAndShotsCostHp() throws Exception {
        float[] hp = onGame(() -> {
            world.clearChildren();
            world.addActor(world.player);
            Player player = world.player;
            player.setPosition(1100, Entity.FLOOR);
            float full = player.getHp();
            Walker walker = new Walker();
            walker.setPosition(1100, Entity.FLOOR);
            world.addEntity(walker);
            // A walker overlapping the player costs 5 in the first frame. It is then moved away,
            // and 90 frames pass before a 7-damage attack is spawned at x 1000.
            step(1);
            float touched = player.getHp();
            walker.setPosition(2200, Entity.FLOOR);
            step(90);
            world.spawnAttack(true, 1000, Entity.FLOOR + 10, "eatk_wave", 7, 1, 300, 60, 1, true, 1, 0);
            step(30);
            return new float[] {full, touched, player.getHp()};
        });
        assertEquals(hp[0] - 5, hp[1], 0.001f);
        assertEquals(hp[1] - 7, hp[2], 0.001f);
    }

    @Test
    public void gameOverSavesTheBestScoreAndStartsAgain() throws Exception {
        // The banner must be shown first so that game over hiding it can be seen.
        await(() -> activity.bannerView.getParent() != null);
        Player before = onGame(() -> {
            Player player = world.player;
            world.score = 120;
            world.wave = 7;
            // A hit of 1000 kills the player. One frame later the world has a new player, score 0
            // and wave 1, and 120 is saved as the level 1 best.
            player.hurt(1000);
            step(1);
            return player;
        });
        assertTrue(onGame(() -> world.player != before && world.score == 0 && world.wave == 1));
        assertEquals(120, (int) onGame(() -> Assets.settings.getLevelScore(1)));
        // Tasks run one at a time, at most 10, to catch the banner detached before the later show
        // puts it back.
        for (int i = 0; i < 10 && activity.bannerView.getParent() != null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNull("game over hides the banner", activity.bannerView.getParent());
        idle();
        assertNotNull("the new run shows it again", activity.bannerView.getParent());
    }
}

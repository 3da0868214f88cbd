/*
 * Spawns every wave enemy type and the four drop types one at a time, each in an emptied world
 * with a player who takes no damage. A bullet is placed on the enemy every 10 frames for up to two
 * minutes of frames. The enemy then has ten seconds of frames to lose its parent. Failures are
 * collected, so one run names every type that fails.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertTrue;

import com.melvevio.games.superplatformer.enemy.BaseEnemy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each enemy type of the waves, and each small enemy a dying one drops, spawned in the world, is
 * shot until it dies and leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class EnemiesTest extends GameHost {

    @Test
    public void everyTypeDiesAndLeaves() throws Exception {
        StringBuilder failures = new StringBuilder();
        List<Class<?>> types = new ArrayList<>(Arrays.asList(EffectSpawner.WAVES));
        types.addAll(Arrays.asList(Walker.class, Flyer.class, Turtle.class, Bouncer.class));
        for (Class<?> type : types) {
            String result = onGame(() -> {
                world.clearChildren();
                // hurt does nothing, so contact and shots cannot end the run before the enemy
                // dies.
                world.player = new Player(world) {
                    @Override
                    public void hurt(float amount) {
                    }
                };
                world.addActor(world.player);
                // Each type must have a no-argument constructor, found by reflection.
                BaseEnemy enemy = (BaseEnemy) type.getDeclaredConstructor().newInstance();
                enemy.setPosition(1500, 300);
                world.addEntity(enemy);
                int frames = 0;
                while (!enemy.isDead() && frames < 60 * 120) {
                    if (frames % 10 == 0) {
                        // The bullet is placed at the enemy's current position, so it meets the
                        // enemy wherever it has moved.
                        Bullet bullet = new Bullet(1, 200, 100);
                        bullet.setPosition(enemy.getX(), enemy.getY());
                        world.addEntity(bullet);
                    }
                    step(1);
                    frames++;
                }
                if (!enemy.isDead()) return type.getSimpleName() + " did not die; ";
                int after = 0;
                while (enemy.getParent() != null && after < 60 * 10) {
                    step(1);
                    after++;
                }
                // Leaving means the enemy no longer has a parent.
                return enemy.getParent() != null ? type.getSimpleName() + " did not leave; " : "";
            });
            failures.append(result);
        }
        assertTrue(failures.toString(), failures.length() == 0);
    }
}

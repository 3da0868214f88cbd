/*
 * Runs single enemies in an emptied world against a player whose hurt only records the amount into
 * hits. It checks the enemies' own moves: charges, a cut-short burst, animation clips, survival
 * through pauses and turning back toward the player.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melvevio.games.platformer.Entity;
import com.melvevio.games.superplatformer.enemy.BaseEnemy;
import com.melvevio.games.superplatformer.enemy.BerserkBoss;
import com.melvevio.games.superplatformer.enemy.CellEnemy;
import com.melvevio.games.superplatformer.enemy.ChasingEnemy;
import com.melvevio.games.superplatformer.enemy.DamageBoss;
import com.melvevio.games.superplatformer.enemy.LeapEnemy;
import com.melvevio.games.superplatformer.enemy.ShootingEnemy;
import com.melvevio.games.superplatformer.enemy.WarpEnemy;
import com.melvevio.games.superplatformer.enemy.WarpingEnemy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The enemies' own moves in the world: charges, bursts, animation locks, pauses and turns. */
@RunWith(RobolectricTestRunner.class)
public class EnemyAiTest extends GameHost {
    /**
     * Damage the arena player received, in order; the last test reads it.
     */
    private final List<Float> hits = new ArrayList<>();

    /** Clears the world to a player at x, who records the damage he takes, and the enemy at (ex, ey). */
    private <E extends BaseEnemy> E arena(float x, E enemy, float ex, float ey) {
        world.clearChildren();
        world.player = new Player(world) {
            @Override
            public void hurt(float amount) {
                hits.add(amount);
            }
        };
        world.player.setPosition(x, Entity.FLOOR);
        world.addActor(world.player);
        enemy.setPosition(ex, ey);
        world.addEntity(enemy);
        return enemy;
    }

    @Test
    public void chargesAndRushesGoTheWayTheEnemyWalks() throws Exception {
        // Each case is an enemy class and its charge speed per second. At 60 frames per second
        // that is 17.5 per frame for 1050, about 10.2 for 612.5 and about 14.6 for 875.
        Object[][] cases = {{BerserkBoss.class, 1050f}, {DamageBoss.class, 1050f}, {WarpEnemy.class, 612.5f},
                {WarpingEnemy.class, 875f}};
        for (Object[] c : cases) {
            float along = onGame(() -> {
                BaseEnemy enemy = arena(1600, (BaseEnemy) ((Class<?>) c[0]).getDeclaredConstructor().newInstance(),
                        1400, Entity.FLOOR);
                enemy.onBulletHit(new Bullet(1, 1, 0));
                for (int frame = 0; frame < 60 * 120; frame++) {
                    float x = enemy.getX();
                    // walking is +1 when isFacingLeft, the same sign Walker gives its velocity
                    // when facingLeft.
                    float walking = enemy.isFacingLeft() ? 1 : -1;
                    step(1);
                    float dx = enemy.getX() - x;
                    // The first frame whose step matches the charge speed within 0.01 decides the
                    // case. Its sign times walking must be 1, so the charge heads the way the
                    // facing flag says. For example, dx of +17.5 with isFacingLeft gives 1.
                    if (Math.abs(Math.abs(dx) - (Float) c[1] / 60) < 0.01f) return Math.signum(dx) * walking;
                }
                // If no matching frame appears in two minutes, the case returns 0 and fails.
                return 0f;
            });
            assertEquals(((Class<?>) c[0]).getSimpleName(), 1, along, 0);
        }
    }

    @Test
    public void aBurstCutShortByAWarpLeavesNoShotsForTheNextStrike() throws Exception {
        onGame(() -> {
            CellEnemy cell = arena(2240, new CellEnemy(), 1300, 300);
            Set<Actor> seen = new HashSet<>();
            for (int round = 0; round < 30; round++) {
                world.player.setX(cell.getX() + 600);
                cell.attack();
                cell.setX(800);
                step(1);
                world.player.setX(cell.getX() + 100);
                cell.attack();
                world.player.setX(cell.getX() > 1600 ? 900 : 2240);
                int shots = 0;
                for (int frame = 0; frame < 45; frame++) {
                    step(1);
                    for (Actor actor : world.getChildren()) {
                        if (actor instanceof EffectSpawner.Shot && seen.add(actor)) shots++;
                    }
                }
                assertEquals("round " + round, 1, shots);
            }
            return null;
        });
    }

    @Test
    public void chasingEnemyPlaysItsEatAndDeathClips() throws Exception {
        onGame(() -> {
            var chaser = arena(1500, new ChasingEnemy() {
                int anim() {
                    return currentAnim;
                }
            }, 1450, Entity.FLOOR);
            // The clip numbers as the code reads them are 10 for eat, 0 for idle, 3 after a hit
            // and 5 on death. The player stands 50 away, so the eat clip must start within 60
            // frames.
            for (int frame = 0; frame < 60 && chaser.anim() != 10; frame++) step(1);
            step(3);
            assertEquals("the eat clip goes on with the player in range", 10, chaser.anim());
            step(25);
            assertEquals("idle once the clip has ended", 0, chaser.anim());

            chaser.onBulletHit(new Bullet(1, 10, 0));
            assertEquals(3, chaser.anim());
            chaser.onBulletHit(new Bullet(1, 1000, 0));
            assertEquals("death replaces the locked hurt clip", 5, chaser.anim());
            return null;
        });
    }

    @Test
    public void shootingEnemyLivesThroughItsPauses() throws Exception {
        onGame(() -> {
            ShootingEnemy shooter = arena(1600, new ShootingEnemy(), 1300, Entity.FLOOR);
            // Runs thirty seconds with nothing shooting it, and it must still be alive.
            step(60 * 30);
            assertFalse(shooter.isDead());
            return null;
        });
    }

    @Test
    public void leapEnemyBackInTheArenaTurnsToThePlayer() throws Exception {
        onGame(() -> {
            // The enemy starts at 2350, past the player at 2240, and within one second a 10-damage
            // hit must reach the player.
            arena(2240, new LeapEnemy(), 2350, Entity.FLOOR);
            step(60);
            assertTrue("its shot hit the player", hits.contains(10f));
            return null;
        });
    }
}

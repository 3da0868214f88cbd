/*
 * Checks BaseEnemy's damage, hit, death and drop rules on the game thread. It uses a subclass with
 * fixed health and armour that can read its own health and stun itself.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvevio.games.superplatformer.enemy.BaseEnemy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BaseEnemy's rules for damage, death and drops, in the running world. */
@RunWith(RobolectricTestRunner.class)
public class BaseEnemyTest extends GameHost {

    static class Armoured extends BaseEnemy {
        Armoured() {
            health = 10;
            bulletArmor = 4;
            missileArmor = 6;
        }

        float health() {
            return health;
        }

        /**
         * Setting hurtTimer above zero makes the enemy ignore a hit, as the second test shows.
         */
        void stun() {
            hurtTimer = 1;
        }
    }

    @Test
    public void damageIsReducedByArmourButNeverBelowOne() throws Exception {
        assertTrue(onGame(() -> {
            Armoured enemy = new Armoured();
            // Damage is the shot's second constructor argument minus armour, floored at 1. Bullets
            // give 10-4=6, and 3-4 becomes 1. Missiles give 10-6=4, and 6-6 becomes 1.
            return enemy.bulletDamage(new Bullet(1, 10, 0)) == 6 && enemy.bulletDamage(new Bullet(1, 3, 0)) == 1
                    && enemy.missileDamage(new Bullet2(1, 10, 0)) == 4 && enemy.missileDamage(new Bullet2(1, 6, 0)) == 1;
        }));
    }

    @Test
    public void hitsCostHealthUnlessStunnedAndKillAtZero() throws Exception {
        float[] health = onGame(() -> {
            Armoured enemy = new Armoured();
            enemy.onBulletHit(new Bullet(1, 10, 0));
            float afterBullet = enemy.health();
            enemy.stun();
            enemy.onMissileHit(new Bullet2(1, 100, 0));
            float whileStunned = enemy.health();
            return new float[] {afterBullet, whileStunned, enemy.isDead() ? 1 : 0};
        });
        // Health of 10 minus 6 leaves 4. The 100-damage missile taken while stunned changes
        // nothing, so the enemy is still alive.
        assertEquals(4, health[0], 0);
        assertEquals(4, health[1], 0);
        assertEquals(0, health[2], 0);
        assertTrue(onGame(() -> {
            Armoured enemy = new Armoured();
            // 14-4=10 brings health to exactly 0, which must kill the enemy and turn off its
            // collision.
            enemy.onBulletHit(new Bullet(1, 14, 0));
            return enemy.isDead() && !enemy.collidable;
        }));
    }

    @Test
    public void deathEventMakesTheEnemyRemovable() throws Exception {
        assertTrue(onGame(() -> {
            Armoured enemy = new Armoured();
            world.addEntity(enemy);
            // handleDeath returns false while the enemy is alive. A killed enemy is not removable
            // until handleDeath has run and returned true.
            boolean aliveFires = enemy.handleDeath();
            enemy.onBulletHit(new Bullet(1, 100, 0));
            return !aliveFires && !enemy.isRemovable() && enemy.handleDeath() && enemy.isRemovable();
        }));
    }

    @Test
    public void dropItemAddsAnEntityToTheWorld() throws Exception {
        assertTrue(onGame(() -> {
            Armoured enemy = new Armoured();
            world.addEntity(enemy);
            int before = world.getChildren().size;
            // A call may add nothing, so up to 100 calls are made. The first drop ends the loop
            // and must add exactly one entity.
            for (int i = 0; i < 100 && world.getChildren().size == before; i++) enemy.dropItem();
            return world.getChildren().size == before + 1;
        }));
    }
}

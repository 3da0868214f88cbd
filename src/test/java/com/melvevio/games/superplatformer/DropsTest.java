/*
 * Checks what drops do to the player. Each item is placed on the floor near a player at x 1100,
 * and the world is stepped. A coin adds one cash, while a fireball, mine or bomb costs hit points,
 * and each then leaves the world. Flyer and Turtle must die to the player's own shots fired from
 * the floor.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvevio.games.platformer.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a dying enemy drops, made and placed as dropItem does, meeting the player. */
@RunWith(RobolectricTestRunner.class)
public class DropsTest extends GameHost {

    /**
     * Empties the world except for the player, so only this item can touch it. Hazards are passed
     * in as Coin, which they must extend for the cast to hold.
     */
    private Entity drop(Coin item, float x) {
        world.clearChildren();
        world.addActor(world.player);
        world.player.setPosition(1100, Entity.FLOOR);
        item.setPosition(x, Entity.FLOOR);
        item.setPlayer(world.player);
        world.addEntity(item);
        return item;
    }

    @Test
    public void coinAddsCashWhenTouched() throws Exception {
        onGame(() -> {
            int cash = Assets.settings.getCash();
            Entity coin = drop(new Coin(), 1110);
            step(1);
            assertEquals(cash + 1, Assets.settings.getCash());
            assertNull(coin.getParent());
            return null;
        });
    }

    @Test
    public void flyerAndTurtleDieToShotsFromTheFloor() throws Exception {
        onGame(() -> {
            world.clearChildren();
            world.addActor(world.player);
            world.player.setPosition(1100, Entity.FLOOR);
            Walker[] drops = {new Flyer(), new Turtle()};
            for (Walker drop : drops) {
                drop.setX(1500);
                drop.setY(Entity.FLOOR - 25);
                drop.setPlayer(world.player);
                world.addEntity(drop);
            }
            // Runs up to 600 frames with a shot every 10. Flyer and Turtle sit at x 1500, at FLOOR
            // - 25.
            for (int frame = 0; frame < 600 && !(drops[0].isDead() && drops[1].isDead()); frame++) {
                if (frame % 10 == 0) world.player.fire();
                step(1);
            }
            assertTrue("flyer", drops[0].isDead());
            assertTrue("turtle", drops[1].isDead());
            return null;
        });
    }

    @Test
    public void fireballMineAndBombHurtThePlayer() throws Exception {
        onGame(() -> {
            // Each case is hazard, x, expected hp loss and frames to wait. The fireball and mine
            // sit 10 from the player and act in one frame. The bomb lands 100 away and costs 30
            // after 95 frames.
            Object[][] cases = {{new Fireball(10, 0), 1110f, 10f, 1}, {new Mine(2), 1110f, 30f, 1},
                    {new Bomb(3), 1200f, 30f, 95}};
            for (Object[] c : cases) {
                step(61);
                float hp = world.player.getHp();
                Entity hazard = drop((Coin) c[0], (Float) c[1]);
                step((Integer) c[3]);
                assertEquals(c[0].getClass().getSimpleName(), hp - (Float) c[2], world.player.getHp(), 0.001f);
                assertNull(hazard.getParent());
            }
            return null;
        });
    }
}

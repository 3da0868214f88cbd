package com.melvevio.games.superplatformer.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvevio.games.platformer.Entity;
import com.melvevio.games.superplatformer.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine under the enemies: falling, floating, walking, facing and animation locks. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest extends GameHost {

    @Test
    public void entitiesFallToTheFloorFloatOrPassThroughAsTheirFlagsSay() throws Exception {
        onGame(() -> {
            Entity falling = new Entity(), floating = new Entity(), ghost = new Entity();
            floating.affectedByGravity = false;
            ghost.ghost = true;
            for (Entity e : new Entity[] {falling, floating, ghost}) {
                e.setPosition(1500, 400);
                world.addEntity(e);
            }
            falling.setVelocityX(120);
            falling.act(1 / 60f);
            assertTrue(falling.isInAir());
            for (int i = 0; i < 59; i++) falling.act(1 / 60f);
            for (int i = 0; i < 60; i++) floating.act(1 / 60f);
            for (int i = 0; i < 60; i++) ghost.act(1 / 60f);
            assertEquals(Entity.FLOOR, falling.getY(), 0.001f);
            assertFalse(falling.isInAir());
            assertEquals(400, floating.getY(), 0.001f);
            assertTrue(ghost.getY() < Entity.FLOOR);
            assertEquals(1620, falling.getX(), 0.01f);
            return null;
        });
    }

    @Test
    public void patrolEnemyWalksFacesThePlayerAndItsShotAnimationReleasesTheLock() throws Exception {
        onGame(() -> {
            PatrolEnemy enemy = new PatrolEnemy();
            enemy.setPosition(1500, Entity.FLOOR);
            world.addEntity(enemy);
            enemy.faceTowardPlayer();
            assertEquals(1, enemy.getScaleX(), 0);
            enemy.act(1 / 60f);
            assertTrue(enemy.getX() < 1500);
            enemy.setState(10);
            assertTrue(enemy.animLocked);
            enemy.setState(0);
            assertEquals(10, enemy.animState);
            for (int i = 0; i < 30; i++) enemy.act(1 / 60f);
            assertFalse(enemy.animLocked);
            return null;
        });
    }
}

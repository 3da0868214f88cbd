/*
 * Drives a small enemy that turns toward the player each frame and walks at its speed. On death it
 * reports the kill, is flung away and plays a sound. think only checks for death.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.enemy.BaseEnemy;

/**
 * A small enemy dropped by a dying one: it walks toward the player.
 */
public class Walker extends BaseEnemy {
    protected float speed = 150;

    public Walker() {
        this("walker");
    }

    protected Walker(String region) {
        maxHealth = 10;
        health = maxHealth;
        points = 5;
        Image image = new Image(Assets.atlas.findRegion(region));
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
    }

    @Override
    public void update(float delta) {
        if (!dead) {
            // facingLeft is true when the player is to the right, so the positive velocity below
            // carries the walker toward the player. For example, a player at 900 and a walker at
            // 500 give +150.
            facingLeft = player.getX() > getX();
            setFacing(facingLeft ? -1 : 1);
            setVelocityX(facingLeft ? speed : -speed);
        }
        super.update(delta);
    }

    @Override
    protected void die() {
        super.die();
        world.onEnemyKilled(this);
        // It is flung at 4000 the opposite way to its walk, for example left when it was walking
        // right, and upward at 750.
        setVelocityX(facingLeft ? -4000 : 4000);
        setVelocityY(750);
        Assets.audio.playSound("enemy_die");
    }

    @Override
    public void think() {
        handleDeath();
    }
}

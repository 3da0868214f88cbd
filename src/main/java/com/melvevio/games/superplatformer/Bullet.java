/*
 * A straight-flying shot built from one atlas region, carrying the damage and knockback the world
 * applies when it overlaps an enemy. The protected constructor lets subclasses choose the art and
 * speed.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformer.Entity;

/**
 * The player's shot: flies straight along the shooter's facing, with no gravity, for a set time.
 */
public class Bullet extends Entity {
    private int damage;
    private int knockback;
    private float life = 1f;

    public Bullet(int direction, int damage, int knockback) {
        this(direction, damage, knockback, "bullet", 900);
    }

    protected Bullet(int direction, int damage, int knockback, String region, float speed) {
        this.damage = damage;
        this.knockback = knockback;
        affectedByGravity = false;
        // As a ghost it ignores the floor, and without gravity it keeps its height.
        ghost = true;
        Image image = new Image(Assets.atlas.findRegion(region));
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
        // Direction is -1 or 1. It mirrors the image and signs the speed; e.g. -1 at 900 gives
        // -900 px/s.
        setFacing(direction);
        setVelocityX(direction * speed);
    }

    public int getDamage() {
        return damage;
    }

    public int getKnockback() {
        return knockback;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        life -= delta;
        // With a 1 s life at 900 px/s, a bullet travels about 900 px before removing itself.
        if (life <= 0) remove();
    }
}

package com.melvevio.games.superplatformer;

/**
 * A dropped enemy that flies, with no gravity, toward the player.
 */
public class Flyer extends Walker {

    public Flyer() {
        super("flyer");
        affectedByGravity = false;
    }

    @Override
    public void update(float delta) {
        if (!dead) setVelocityY(player.getY() > getY() ? speed : -speed);
        super.update(delta);
    }
}

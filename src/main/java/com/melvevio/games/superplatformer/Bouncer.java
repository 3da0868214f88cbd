package com.melvevio.games.superplatformer;

/**
 * A dropped enemy that hops toward the player, bouncing on the floor.
 */
public class Bouncer extends Walker {

    public Bouncer() {
        super("bouncer");
        bounce = 0.9f;
        setVelocityY(600);
    }
}

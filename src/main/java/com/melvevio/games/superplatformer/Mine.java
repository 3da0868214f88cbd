package com.melvevio.games.superplatformer;

/**
 * A mine left on the floor; it goes off when the player steps on it, harder by level.
 */
public class Mine extends Fireball {

    public Mine(int level) {
        super(15 * level, "mine");
    }
}

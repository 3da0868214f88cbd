package com.melvevio.games.superplatformer;

/**
 * The player's ki missile: slower and stronger than a bullet, paid for with SP.
 */
public class Bullet2 extends Bullet {

    public Bullet2(int direction, int power, int knockback) {
        super(direction, power, knockback, "bullet2", 600);
    }

    public int getPower() {
        return getDamage();
    }
}

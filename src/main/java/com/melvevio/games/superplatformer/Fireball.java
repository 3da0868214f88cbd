package com.melvevio.games.superplatformer;

/**
 * A dropped fireball that burns the player it touches. Type 1 bounces, type 0 lies where it
 * falls.
 */
public class Fireball extends Coin {
    protected int damage;

    public Fireball(int damage, int type) {
        this(damage, "fireball");
        if (type == 1) bounce = 0.8f;
    }

    protected Fireball(int damage, String region) {
        super(region);
        this.damage = damage;
    }

    @Override
    protected void onTouch() {
        player.hurt(damage);
        Assets.audio.playSound("hit");
    }
}

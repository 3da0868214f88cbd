package com.melvevio.games.superplatformer;

/**
 * A dropped bomb: it hurts the player who touches it, and after a short fuse explodes, hurting the
 * player within its blast. Damage grows by level.
 */
public class Bomb extends Fireball {
    public static final float BLAST = 150;

    private float fuse = 1.5f;

    public Bomb(int level) {
        super(10 * level, "bomb");
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        fuse -= delta;
        if (fuse <= 0 && getParent() != null) {
            float dx = player.getX() + player.getWidth() / 2 - (getX() + getWidth() / 2);
            if (Math.abs(dx) < BLAST) onTouch();
            Assets.audio.playSound("hit_impact");
            remove();
        }
    }
}

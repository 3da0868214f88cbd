package com.melvevio.games.platformer;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.melvevio.GameEvent;

/**
 * A body in the world: the actor's box, moved by its velocity (px/s), pulled down by gravity and
 * stopped by the floor.
 */
public class Entity extends Group {
    public static final float FLOOR = 100;
    public static final float GRAVITY = 2000;

    public boolean affectedByGravity = true;
    public boolean collidable = true;
    public boolean ghost;
    public boolean isBoss;
    public float bounce;
    public float friction;

    protected float velocityX;
    protected float velocityY;
    private boolean inAir;

    public void setVelocityX(float vx) {
        velocityX = vx;
    }

    public void setVelocityY(float vy) {
        velocityY = vy;
    }

    public boolean isInAir() {
        return inAir;
    }

    /** -1 mirrors the entity about its centre, 1 shows it as drawn. */
    public void setFacing(int dir) {
        setScaleX(dir);
    }

    @Override
    protected void sizeChanged() {
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    @Override
    public void act(float delta) {
        update(delta);
        super.act(delta);
    }

    public void update(float delta) {
        if (affectedByGravity) velocityY -= GRAVITY * delta;
        moveBy(velocityX * delta, velocityY * delta);
        if (!ghost && getY() <= FLOOR) {
            setY(FLOOR);
            velocityY = velocityY < 0 ? -velocityY * bounce : velocityY;
            velocityX -= velocityX * friction;
        }
        inAir = getY() > FLOOR;
    }

    public boolean overlaps(Entity other) {
        return getX() < other.getX() + other.getWidth() && other.getX() < getX() + getWidth()
                && getY() < other.getY() + other.getHeight() && other.getY() < getY() + getHeight();
    }

    /** Called by the world when this entity has left the arena. */
    public void think() {
    }

    public void handleEvent(GameEvent event) {
    }

    /** Hands the event up to the world that holds this entity. */
    public void fireEvent(GameEvent event) {
        fire(event);
    }
}

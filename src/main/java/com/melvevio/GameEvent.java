package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * An event an entity fires up to its world. Type 1 means "this entity is dead".
 */
public class GameEvent extends Event {
    public static final int DEAD = 1;

    private final int type;

    public GameEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

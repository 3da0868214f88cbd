/*
 * A pickup that falls under gravity and checks each update for overlap with the player set on it.
 * On contact it runs onTouch, which subclasses replace, then removes itself. Until a player is set
 * it never triggers.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformer.Entity;

/**
 * A dropped coin: the player picks it up by touching it, adding 1 to the saved cash.
 */
public class Coin extends Entity {
    protected Player player;

    public Coin() {
        this("coin");
    }

    protected Coin(String region) {
        Image image = new Image(Assets.atlas.findRegion(region));
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    protected void onTouch() {
        // Cash is kept in the saved settings rather than in the world.
        Assets.settings.setCash(Assets.settings.getCash() + 1);
        Assets.audio.playSound("coin");
    }

    @Override
    public void update(float delta) {
        // The entity moves first, so the overlap test uses this frame's position.
        super.update(delta);
        if (player != null && overlaps(player)) {
            onTouch();
            remove();
        }
    }
}

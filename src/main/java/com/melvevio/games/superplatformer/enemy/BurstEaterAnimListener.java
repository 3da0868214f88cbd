/*
 * Lets the enemy switch clips again without overwrite by clearing its animation lock whenever a
 * clip finishes; per-frame callbacks do nothing.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class BurstEaterAnimListener implements AnimationListener {
    final BurstEater enemy;

    BurstEaterAnimListener(BurstEater enemy) {
        this.enemy = enemy;
    }

    @Override
    public void onAnimationFrame(int frame) {

    }

    @Override
    public void onAnimationEnd() {
        enemy.animationLocked = false;
    }
}

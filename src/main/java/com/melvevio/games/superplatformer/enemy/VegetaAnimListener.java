/*
 * Ends the boss's animation lock when its sprite reports an animation end, after which non-forced
 * setAnimState calls can switch animations again.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class VegetaAnimListener implements AnimationListener {
    final VegetaEnemy enemy;

    VegetaAnimListener(VegetaEnemy enemy) {
        this.enemy = enemy;
    }

    @Override
    public void onAnimationEnd() {
        enemy.animLocked = false;
    }

    @Override
    public void onAnimationFrame(int frame) {
    }
}

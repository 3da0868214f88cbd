/*
 * Clears the bomber's animLocked flag when its sprite reports an animation end, so non-forced
 * animation requests take effect again; frame callbacks do nothing.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class DodoBomberAnimListener implements AnimationListener {
    final DodoBomberEnemy enemy;

    DodoBomberAnimListener(DodoBomberEnemy enemy) {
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

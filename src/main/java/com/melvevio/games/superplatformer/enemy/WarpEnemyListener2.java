/*
 * Animation listener for WarpEnemy that clears its animLocked flag when an animation ends, so
 * unforced requests work again.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class WarpEnemyListener2 implements AnimationListener {

    final WarpEnemy boss;

    WarpEnemyListener2(WarpEnemy boss) {
        this.boss = boss;
    }

    @Override
    public void onAnimationEnd() {
        boss.animLocked = false;
    }

    @Override
    public void onAnimationFrame(int frame) {

    }
}

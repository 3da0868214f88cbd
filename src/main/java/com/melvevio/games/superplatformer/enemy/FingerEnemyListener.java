/*
 * Animation listener for FingerEnemy that clears its animLocked flag when an animation ends, so
 * unforced requests work again.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class FingerEnemyListener implements AnimationListener {

    final FingerEnemy boss;

    FingerEnemyListener(FingerEnemy boss) {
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

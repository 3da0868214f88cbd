/*
 * Animation listener for WaveEnemy3 that clears its animLocked flag when an animation ends, so
 * unforced requests work again.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class WaveEnemyListener2 implements AnimationListener {

    final WaveEnemy3 boss;

    WaveEnemyListener2(WaveEnemy3 boss) {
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

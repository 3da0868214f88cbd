/*
 * Clears the boss's attacking flag when a one-shot animation ends, so non-forced animation
 * requests take effect again.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class BossAnimationListener implements AnimationListener {
    final BossEnemy boss;

    BossAnimationListener(BossEnemy boss) {
        this.boss = boss;
    }

    @Override
    public void onAnimationFrame(int frameIndex) {

    }

    @Override
    public void onAnimationEnd() {

        boss.attacking = false;

    }
}

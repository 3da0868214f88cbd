/*
 * Clears the boss's animationLocked flag when its sprite reports an animation end, so setAnimation
 * accepts ordinary requests again; frame ticks are ignored.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class BossAnimationCallback implements AnimationListener {
    final Boss boss;

    BossAnimationCallback(Boss boss) {
        this.boss = boss;
    }

    @Override
    public void onAnimationEnd() {
        boss.animationLocked = false;
    }

    @Override
    public void onAnimationFrame(int frameIndex) {

    }
}

/*
 * Clears Boss2's animLocked when a sprite clip ends, letting unforced animations play again.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class BossListener implements AnimationListener {

    final Boss2 boss;

    BossListener(Boss2 boss) {
        this.boss = boss;
    }

    @Override
    public void onAnimationFrame(int frameIndex) {

    }

    @Override
    public void onAnimationEnd() {
        boss.animLocked = false;
    }
}

/*
 * Animation callback for a WarpShooterEnemy: it clears the enemy's animLocked flag when a clip
 * ends and ignores frame events.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class WarpEnemyListener implements AnimationListener {

    final WarpShooterEnemy boss;

    WarpEnemyListener(WarpShooterEnemy boss) {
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
